-- Schema del modello accesso: H2, MariaDB e PostgreSQL

CREATE TABLE IF NOT EXISTS t_accesso (
	id_event VARCHAR(25),
	stato SMALLINT,
	id_accesso INTEGER NOT NULL PRIMARY KEY,
	dt_accesso DATE,
	ora_accesso VARCHAR(8),
	id_lettura INTEGER,
	id_analisi INTEGER,
	id_paziente INTEGER,
	dt_analisi DATE,
	ora_analisi VARCHAR(8),
	risultato VARCHAR(20),
	risultato_old VARCHAR(20),
	unita_misura VARCHAR(20),
	unita_misura_old VARCHAR(20),
	dose DECIMAL(10,3),
	fl_modifica CHAR(1),
	fl_provenienza CHAR(1),
	evento VARCHAR(50),
	ignora CHAR(1),
	nota VARCHAR(255),
	id_periodo INTEGER,
	dt_cancel DATE,
	fl_meal CHAR(1),
	fl_premeal CHAR(1),
	fl_postmeal CHAR(1),
	fl_attivita CHAR(1),
	meal_level SMALLINT,
	meal_elapsed_time SMALLINT,
	fl_hypo CHAR(1),
	fl_check CHAR(1),
	tp_insulina VARCHAR(20),
	carboidrati DECIMAL(10,3),
	um_carboidrati VARCHAR(10)
);

CREATE TABLE IF NOT EXISTS cs_option (
	opt_name VARCHAR(50) NOT NULL PRIMARY KEY,
	opt_value VARCHAR(255)
);
INSERT INTO cs_option (opt_name, opt_value) VALUES ('log', 'y');

CREATE TABLE IF NOT EXISTS cs_table (
	cod_table INTEGER NOT NULL PRIMARY KEY,
	nome_tabella VARCHAR(50),
	fl_log CHAR(1)
);
INSERT INTO cs_table (cod_table, nome_tabella, fl_log) VALUES (15, 't_accesso', 'y');

CREATE TABLE IF NOT EXISTS cs_log (
	id_utente INTEGER,
	cod_table INTEGER,
	chiave VARCHAR(100),
	campo VARCHAR(50),
	operazione CHAR(1),
	messaggio VARCHAR(50),
	valore_old VARCHAR(255),
	valore_new VARCHAR(255),
	periodo VARCHAR(50),
	dt_log TIMESTAMP
);
