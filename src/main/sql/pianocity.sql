-- Database locale della guida (assets/pianocity.db), lingua italiana.
-- Ogni istruzione termina con il punto e virgola a fine riga.

CREATE TABLE android_metadata (locale TEXT);

CREATE TABLE language (
    id INTEGER PRIMARY KEY,
    lang_name TEXT NOT NULL,
    iso_code TEXT NOT NULL
);

CREATE TABLE version (
    id INTEGER PRIMARY KEY,
    version TEXT NOT NULL
);

CREATE TABLE type (
    id INTEGER PRIMARY KEY,
    icon TEXT,
    table_rif TEXT,
    name_code TEXT,
    image_header TEXT,
    color TEXT,
    typeid_father INTEGER REFERENCES type(id),
    "order" INTEGER
);

CREATE TABLE type_detail (
    type_id INTEGER NOT NULL REFERENCES type(id),
    language_id INTEGER NOT NULL REFERENCES language(id),
    name TEXT NOT NULL,
    PRIMARY KEY (type_id, language_id)
);

CREATE TABLE structure (
    id INTEGER PRIMARY KEY,
    address TEXT,
    latitude TEXT,
    longitude TEXT,
    phone TEXT,
    mail TEXT,
    web_site TEXT,
    url_images TEXT,
    timetable TEXT,
    links TEXT,
    type_id INTEGER REFERENCES type(id),
    "order" INTEGER
);

CREATE TABLE structure_detail (
    structure_id INTEGER NOT NULL REFERENCES structure(id),
    language_id INTEGER NOT NULL REFERENCES language(id),
    name TEXT NOT NULL,
    description TEXT,
    PRIMARY KEY (structure_id, language_id)
);

CREATE TABLE structure_type_assoc (
    id_structure INTEGER NOT NULL REFERENCES structure(id),
    id_type INTEGER NOT NULL REFERENCES type(id),
    PRIMARY KEY (id_structure, id_type)
);

CREATE TABLE business (
    id INTEGER PRIMARY KEY,
    name TEXT NOT NULL,
    address TEXT,
    latitude TEXT,
    longitude TEXT,
    phone TEXT,
    mail TEXT,
    web_site TEXT,
    url_images TEXT,
    timetable TEXT,
    links TEXT,
    type_id INTEGER REFERENCES type(id)
);

CREATE TABLE business_detail (
    business_id INTEGER NOT NULL REFERENCES business(id),
    language_id INTEGER NOT NULL REFERENCES language(id),
    description TEXT,
    PRIMARY KEY (business_id, language_id)
);

CREATE TABLE business_type_assoc (
    id_business INTEGER NOT NULL REFERENCES business(id),
    id_type INTEGER NOT NULL REFERENCES type(id),
    PRIMARY KEY (id_business, id_type)
);

CREATE TABLE content (
    id INTEGER PRIMARY KEY,
    type_id INTEGER NOT NULL REFERENCES type(id),
    url_images TEXT
);

CREATE TABLE content_detail (
    content_id INTEGER NOT NULL REFERENCES content(id),
    language_id INTEGER NOT NULL REFERENCES language(id),
    title TEXT NOT NULL,
    description TEXT,
    PRIMARY KEY (content_id, language_id)
);

INSERT INTO android_metadata (locale) VALUES ('it_IT');

INSERT INTO language (id, lang_name, iso_code) VALUES (1, 'Italiano', 'it_IT');

INSERT INTO version (id, version) VALUES (1, '1');

-- Tipi principali (menu laterale): padre NULL, ordine 1..11
INSERT INTO type (id, icon, table_rif, name_code, image_header, color, typeid_father, "order") VALUES
    (1, 'cosavedere.png', NULL, 'hl see', NULL, '#B03A2E', NULL, 1),
    (2, 'dovedormire.png', NULL, 'hl sleep', NULL, '#2471A3', NULL, 2),
    (3, 'dovemangiare.png', NULL, 'hl eat and drink', NULL, '#CA6F1E', NULL, 3),
    (4, 'shopping.png', NULL, 'hl shopping', NULL, '#7D3C98', NULL, 4),
    (5, 'tempolibero.png', NULL, 'hl free time', NULL, '#229954', NULL, 5),
    (6, 'serviziutili.png', NULL, 'hl useful services', NULL, '#138D75', NULL, 6),
    (7, 'citta.png', NULL, 'hl city', NULL, '#6E2C00', NULL, 7),
    (8, 'mobilita.png', NULL, 'hl mobility', NULL, '#2E4053', NULL, 8),
    (9, 'eventi.png', NULL, 'hl event', NULL, '#D4AC0D', NULL, 9),
    (10, 'news.png', NULL, 'hl news', NULL, '#C0392B', NULL, 10),
    (11, 'mappa.png', NULL, 'hl map', NULL, '#117A65', NULL, 11);

-- Sottocategorie: name_code e colore del tipo principale di cui fanno parte
INSERT INTO type (id, icon, table_rif, name_code, image_header, color, typeid_father, "order") VALUES
    (12, 'cosavedere.png', 'structure', 'hl see', NULL, '#B03A2E', 1, NULL),
    (13, 'cosavedere.png', 'structure', 'hl see', NULL, '#B03A2E', 1, NULL),
    (14, 'cosavedere.png', 'structure', 'hl see', NULL, '#B03A2E', 1, NULL),
    (15, 'cosavedere.png', 'structure', 'hl see', NULL, '#B03A2E', 14, NULL),
    (16, 'cosavedere.png', 'structure', 'hl see', NULL, '#B03A2E', 1, NULL),
    (17, 'dovedormire.png', 'structure', 'hl sleep', NULL, '#2471A3', 2, NULL),
    (18, 'dovedormire.png', 'business', 'hl sleep', NULL, '#2471A3', 2, NULL),
    (19, 'dovemangiare.png', 'business', 'hl eat and drink', NULL, '#CA6F1E', 3, NULL),
    (20, 'dovemangiare.png', 'business', 'hl eat and drink', NULL, '#CA6F1E', 3, NULL),
    (21, 'shopping.png', 'structure', 'hl shopping', NULL, '#7D3C98', 4, NULL),
    (22, 'tempolibero.png', 'structure', 'hl free time', NULL, '#229954', 5, NULL),
    (23, 'serviziutili.png', 'structure', 'hl useful services', NULL, '#138D75', 6, NULL),
    (24, 'citta.png', 'content', 'hl city', NULL, '#6E2C00', 7, NULL),
    (25, 'citta.png', 'content', 'hl city', NULL, '#6E2C00', 7, NULL);

INSERT INTO type_detail (type_id, language_id, name) VALUES
    (1, 1, 'Cosa vedere'),
    (2, 1, 'Dove dormire'),
    (3, 1, 'Mangiare e bere'),
    (4, 1, 'Shopping'),
    (5, 1, 'Tempo libero'),
    (6, 1, 'Servizi utili'),
    (7, 1, 'La città'),
    (8, 1, 'Mobilità'),
    (9, 1, 'Eventi'),
    (10, 1, 'Notizie'),
    (11, 1, 'Mappa'),
    (12, 1, 'Monumenti'),
    (13, 1, 'Chiese'),
    (14, 1, 'Natura'),
    (15, 1, 'Parchi'),
    (16, 1, 'Teatri'),
    (17, 1, 'Hotel'),
    (18, 1, 'B&B'),
    (19, 1, 'Ristoranti'),
    (20, 1, 'Bar e caffè'),
    (21, 1, 'Mercati'),
    (22, 1, 'Sport'),
    (23, 1, 'Farmacie'),
    (24, 1, 'Personaggi famosi'),
    (25, 1, 'Storia');

-- Strutture (luoghi): giorni 1..7 = lunedì..domenica
INSERT INTO structure (id, address, latitude, longitude, phone, mail, web_site, url_images, timetable, links, type_id, "order") VALUES
    (1, 'Piazza del Municipio 1', '43.10412', '12.38905', '075 1234501', 'torre@comune.esempio.it', 'http://www.comune.esempio.it/torre',
     '[{"name":"torre1.jpg","logo":"true"},{"name":"torre2.jpg","logo":"false"}]',
     '[{"day":1,"active":false,"mot":"","mct":"","not":"","nct":""},{"day":2,"active":true,"mot":"09:30","mct":"12:30","not":"15:30","nct":"18:30"},{"day":3,"active":true,"mot":"09:30","mct":"12:30","not":"15:30","nct":"18:30"},{"day":4,"active":true,"mot":"09:30","mct":"12:30","not":"15:30","nct":"18:30"},{"day":5,"active":true,"mot":"09:30","mct":"12:30","not":"15:30","nct":"18:30"},{"day":6,"active":true,"mot":"09:30","mct":"12:30","not":"15:30","nct":"19:30"},{"day":7,"active":true,"mot":"10:00","mct":"13:00","not":"15:30","nct":"19:30"}]',
     NULL, 12, 1),
    (2, 'Piazza della Fontana', '43.10355', '12.38840', '075 1234502', 'cultura@comune.esempio.it', 'http://www.comune.esempio.it/fontana',
     '[{"name":"fontana1.jpg","logo":"true"},{"name":"fontana2.jpg","logo":"false"}]',
     '[{"day":1,"active":true,"mot":"00:00","mct":"12:00","not":"12:00","nct":"24:00"},{"day":2,"active":true,"mot":"00:00","mct":"12:00","not":"12:00","nct":"24:00"},{"day":3,"active":true,"mot":"00:00","mct":"12:00","not":"12:00","nct":"24:00"},{"day":4,"active":true,"mot":"00:00","mct":"12:00","not":"12:00","nct":"24:00"},{"day":5,"active":true,"mot":"00:00","mct":"12:00","not":"12:00","nct":"24:00"},{"day":6,"active":true,"mot":"00:00","mct":"12:00","not":"12:00","nct":"24:00"},{"day":7,"active":true,"mot":"00:00","mct":"12:00","not":"12:00","nct":"24:00"}]',
     NULL, 12, 3),
    (3, 'Via del Castello 4', '43.10520', '12.39010', '075 1234503', 'castello@comune.esempio.it', 'http://www.comune.esempio.it/castello',
     '[{"name":"castello1.jpg","logo":"true"},{"name":"castello2.jpg","logo":"false"},{"name":"castello3.jpg","logo":"false"}]',
     '[{"day":1,"active":false,"mot":"","mct":"","not":"","nct":""},{"day":2,"active":false,"mot":"","mct":"","not":"","nct":""},{"day":3,"active":true,"mot":"10:00","mct":"13:00","not":"15:00","nct":"18:00"},{"day":4,"active":true,"mot":"10:00","mct":"13:00","not":"15:00","nct":"18:00"},{"day":5,"active":true,"mot":"10:00","mct":"13:00","not":"15:00","nct":"18:00"},{"day":6,"active":true,"mot":"10:00","mct":"13:00","not":"15:00","nct":"19:00"},{"day":7,"active":true,"mot":"10:00","mct":"13:00","not":"15:00","nct":"19:00"}]',
     NULL, 12, NULL),
    (4, 'Piazza San Michele 2', '43.10298', '12.38995', '075 1234504', 'parrocchia.sanmichele@esempio.it', NULL,
     '[{"name":"chiesa1.jpg","logo":"true"},{"name":"chiesa2.jpg","logo":"false"}]',
     '[{"day":1,"active":true,"mot":"08:00","mct":"12:00","not":"16:00","nct":"19:30"},{"day":2,"active":true,"mot":"08:00","mct":"12:00","not":"16:00","nct":"19:30"},{"day":3,"active":true,"mot":"08:00","mct":"12:00","not":"16:00","nct":"19:30"},{"day":4,"active":true,"mot":"08:00","mct":"12:00","not":"16:00","nct":"19:30"},{"day":5,"active":true,"mot":"08:00","mct":"12:00","not":"16:00","nct":"19:30"},{"day":6,"active":true,"mot":"08:00","mct":"12:00","not":"16:00","nct":"19:30"},{"day":7,"active":true,"mot":"07:30","mct":"13:00","not":"17:00","nct":"20:00"}]',
     NULL, 13, 2),
    (5, 'Via Santa Maria 18', '43.10180', '12.38720', '075 1234505', 'santamaria@esempio.it', NULL,
     '[{"name":"santamaria1.jpg","logo":"true"},{"name":"santamaria2.jpg","logo":"false"}]',
     '[{"day":1,"active":true,"mot":"09:00","mct":"12:00","not":"16:00","nct":"19:00"},{"day":2,"active":true,"mot":"09:00","mct":"12:00","not":"16:00","nct":"19:00"},{"day":3,"active":true,"mot":"09:00","mct":"12:00","not":"16:00","nct":"19:00"},{"day":4,"active":true,"mot":"09:00","mct":"12:00","not":"16:00","nct":"19:00"},{"day":5,"active":true,"mot":"09:00","mct":"12:00","not":"16:00","nct":"19:00"},{"day":6,"active":true,"mot":"09:00","mct":"12:00","not":"16:00","nct":"19:00"},{"day":7,"active":true,"mot":"08:00","mct":"12:30","not":"17:00","nct":"19:30"}]',
     NULL, 13, 4),
    (6, 'Viale dei Tigli', '43.10650', '12.38550', '075 1234506', 'verde@comune.esempio.it', 'http://www.comune.esempio.it/parco',
     '[{"name":"parco1.jpg","logo":"true"},{"name":"parco2.jpg","logo":"false"}]',
     '[{"day":1,"active":true,"mot":"07:00","mct":"13:00","not":"13:00","nct":"21:00"},{"day":2,"active":true,"mot":"07:00","mct":"13:00","not":"13:00","nct":"21:00"},{"day":3,"active":true,"mot":"07:00","mct":"13:00","not":"13:00","nct":"21:00"},{"day":4,"active":true,"mot":"07:00","mct":"13:00","not":"13:00","nct":"21:00"},{"day":5,"active":true,"mot":"07:00","mct":"13:00","not":"13:00","nct":"21:00"},{"day":6,"active":true,"mot":"07:00","mct":"13:00","not":"13:00","nct":"22:00"},{"day":7,"active":true,"mot":"07:00","mct":"13:00","not":"13:00","nct":"22:00"}]',
     NULL, 15, 5),
    (7, 'Località Bosco Grande', '43.11200', '12.39600', NULL, NULL, NULL,
     '[{"name":"sentiero1.jpg","logo":"true"}]',
     NULL,
     NULL, 15, NULL),
    (8, 'Corso Vittorio Emanuele 40', '43.10230', '12.38610', '075 1234508', 'info@hotelbelvedere.esempio.it', 'http://www.hotelbelvedere.esempio.it',
     '[{"name":"hotel1.jpg","logo":"true"},{"name":"hotel2.jpg","logo":"false"}]',
     '[{"day":1,"active":true,"mot":"00:00","mct":"12:00","not":"12:00","nct":"24:00"},{"day":2,"active":true,"mot":"00:00","mct":"12:00","not":"12:00","nct":"24:00"},{"day":3,"active":true,"mot":"00:00","mct":"12:00","not":"12:00","nct":"24:00"},{"day":4,"active":true,"mot":"00:00","mct":"12:00","not":"12:00","nct":"24:00"},{"day":5,"active":true,"mot":"00:00","mct":"12:00","not":"12:00","nct":"24:00"},{"day":6,"active":true,"mot":"00:00","mct":"12:00","not":"12:00","nct":"24:00"},{"day":7,"active":true,"mot":"00:00","mct":"12:00","not":"12:00","nct":"24:00"}]',
     NULL, 17, 6),
    (9, 'Via degli Ulivi 7', '43.09950', '12.38400', NULL, NULL, 'http://www.villadegliulivi.esempio.it',
     '[{"name":"ulivi1.jpg","logo":"true"},{"name":"ulivi2.jpg","logo":"false"}]',
     '[{"day":1,"active":true,"mot":"08:00","mct":"13:00","not":"15:00","nct":"22:00"},{"day":2,"active":true,"mot":"08:00","mct":"13:00","not":"15:00","nct":"22:00"},{"day":3,"active":true,"mot":"08:00","mct":"13:00","not":"15:00","nct":"22:00"},{"day":4,"active":true,"mot":"08:00","mct":"13:00","not":"15:00","nct":"22:00"},{"day":5,"active":true,"mot":"08:00","mct":"13:00","not":"15:00","nct":"22:00"},{"day":6,"active":true,"mot":"08:00","mct":"13:00","not":"15:00","nct":"23:00"},{"day":7,"active":false,"mot":"","mct":"","not":"","nct":""}]',
     NULL, 17, NULL),
    (10, 'Piazzale della Stazione', '43.09800', '12.39200', '075 1234510', 'stazione@esempio.it', NULL,
     '[{"name":"stazione1.jpg","logo":"true"}]',
     NULL,
     NULL, 8, NULL),
    (11, 'Piazza Garibaldi', '43.10320', '12.38650', '075 1234511', 'trasporti@esempio.it', NULL,
     '[{"name":"bus1.jpg","logo":"true"}]',
     '[{"day":1,"active":true,"mot":"06:30","mct":"13:30","not":"13:30","nct":"21:00"},{"day":2,"active":true,"mot":"06:30","mct":"13:30","not":"13:30","nct":"21:00"},{"day":3,"active":true,"mot":"06:30","mct":"13:30","not":"13:30","nct":"21:00"},{"day":4,"active":true,"mot":"06:30","mct":"13:30","not":"13:30","nct":"21:00"},{"day":5,"active":true,"mot":"06:30","mct":"13:30","not":"13:30","nct":"21:00"},{"day":6,"active":true,"mot":"07:00","mct":"13:30","not":"13:30","nct":"20:00"},{"day":7,"active":false,"mot":"","mct":"","not":"","nct":""}]',
     NULL, 8, NULL),
    (12, 'Piazza del Mercato', '43.10450', '12.38760', '075 1234512', 'mercato@comune.esempio.it', NULL,
     '[{"name":"mercato1.jpg","logo":"true"},{"name":"mercato2.jpg","logo":"false"}]',
     '[{"day":1,"active":true,"mot":"07:30","mct":"13:30","not":"16:30","nct":"19:30"},{"day":2,"active":true,"mot":"07:30","mct":"13:30","not":"16:30","nct":"19:30"},{"day":3,"active":true,"mot":"07:30","mct":"13:30","not":"16:30","nct":"19:30"},{"day":4,"active":true,"mot":"07:30","mct":"13:30","not":"16:30","nct":"19:30"},{"day":5,"active":true,"mot":"07:30","mct":"13:30","not":"16:30","nct":"19:30"},{"day":6,"active":true,"mot":"07:00","mct":"13:30","not":"16:30","nct":"20:00"},{"day":7,"active":false,"mot":"","mct":"","not":"","nct":""}]',
     NULL, 21, NULL),
    (13, 'Via dello Sport 3', '43.09700', '12.38900', '075 1234513', 'sport@comune.esempio.it', NULL,
     '[{"name":"campo1.jpg","logo":"true"}]',
     '[{"day":1,"active":true,"mot":"09:00","mct":"13:00","not":"15:00","nct":"22:00"},{"day":2,"active":true,"mot":"09:00","mct":"13:00","not":"15:00","nct":"22:00"},{"day":3,"active":true,"mot":"09:00","mct":"13:00","not":"15:00","nct":"22:00"},{"day":4,"active":true,"mot":"09:00","mct":"13:00","not":"15:00","nct":"22:00"},{"day":5,"active":true,"mot":"09:00","mct":"13:00","not":"15:00","nct":"22:00"},{"day":6,"active":true,"mot":"09:00","mct":"13:00","not":"15:00","nct":"20:00"},{"day":7,"active":false,"mot":"","mct":"","not":"","nct":""}]',
     NULL, 22, NULL),
    (14, 'Corso Vittorio Emanuele 12', '43.10260', '12.38700', '075 1234514', 'farmacia.centrale@esempio.it', NULL,
     '[{"name":"farmacia1.jpg","logo":"true"}]',
     '[{"day":1,"active":true,"mot":"08:30","mct":"13:00","not":"16:00","nct":"20:00"},{"day":2,"active":true,"mot":"08:30","mct":"13:00","not":"16:00","nct":"20:00"},{"day":3,"active":true,"mot":"08:30","mct":"13:00","not":"16:00","nct":"20:00"},{"day":4,"active":true,"mot":"08:30","mct":"13:00","not":"16:00","nct":"20:00"},{"day":5,"active":true,"mot":"08:30","mct":"13:00","not":"16:00","nct":"20:00"},{"day":6,"active":true,"mot":"08:30","mct":"13:00","not":"16:00","nct":"20:00"},{"day":7,"active":false,"mot":"","mct":"","not":"","nct":""}]',
     NULL, 23, NULL);

INSERT INTO structure_detail (structure_id, language_id, name, description) VALUES
    (1, 1, 'Torre dell''Orologio', 'Costruita nel Trecento come torre di guardia e trasformata in torre civica nel Cinquecento, domina la piazza del municipio. Dalla terrazza in cima, raggiungibile con una scala di 140 gradini, si vede tutta la valle.'),
    (2, 1, 'Fontana dei Leoni', 'Fontana in pietra del Seicento con quattro leoni scolpiti che versano acqua in una vasca ottagonale. Era il punto di ritrovo del paese e ancora oggi, nelle sere d''estate, la piazza intorno si riempie di gente.'),
    (3, 1, 'Castello medievale', 'Le mura e il mastio del castello risalgono al XII secolo. Le sale restaurate ospitano una piccola raccolta di armi, ceramiche e documenti che raccontano la vita del borgo nel Medioevo.'),
    (4, 1, 'Chiesa di San Michele', 'La chiesa madre del paese, di origine romanica, conserva un portale in pietra scolpita, un soffitto a cassettoni in legno dorato e affreschi del Quattrocento nella cappella laterale dedicata al santo patrono.'),
    (5, 1, 'Santuario di Santa Maria delle Grazie', 'Piccolo santuario ai margini del centro storico, meta di una processione ogni anno a settembre. All''interno si trovano ex voto dei pescatori e una statua lignea della Madonna del Settecento.'),
    (6, 1, 'Parco della Rimembranza', 'Il polmone verde del paese: viali ombreggiati da tigli secolari, un laghetto con le anatre, giochi per i bambini e panchine con vista sulle colline. In estate ospita concerti e cinema all''aperto.'),
    (7, 1, 'Sentiero del Bosco Grande', 'Un percorso ad anello di circa sei chilometri tra querce e castagni, adatto a tutti, con cartelli che descrivono la flora e la fauna del bosco e un punto panoramico a metà strada.'),
    (8, 1, 'Hotel Belvedere', 'Albergo a conduzione familiare nel cuore del centro storico, con camere luminose, colazione con prodotti del territorio e una terrazza panoramica da cui ammirare il tramonto sulla valle.'),
    (9, 1, 'Villa degli Ulivi', 'Casale ristrutturato immerso in un uliveto a pochi minuti dal centro, con piscina, giardino e camere arredate in stile rustico. Prenotazioni solo tramite il sito.'),
    (10, 1, 'Stazione ferroviaria', 'La stazione si trova a dieci minuti a piedi dal centro storico. Da qui partono i treni regionali per il capoluogo ogni ora, con biglietteria automatica e sala di attesa.'),
    (11, 1, 'Fermata autobus Piazza Garibaldi', 'Capolinea delle linee urbane ed extraurbane. Gli autobus collegano il paese alla stazione, alle frazioni e ai comuni vicini. Gli orari sono esposti alla pensilina.'),
    (12, 1, 'Mercato coperto', 'Sotto le volte dell''antico mercato coperto si trovano banchi di frutta e verdura, formaggi, salumi e pane dei forni locali. Il sabato mattina si aggiungono i produttori delle campagne vicine.'),
    (13, 1, 'Centro sportivo comunale', 'Campo da calcio, campi da tennis e da calcetto, pista di atletica e una palestra coperta. Le strutture si possono prenotare presso la segreteria del centro o telefonando.'),
    (14, 1, 'Farmacia Centrale', 'Farmacia storica del paese con banco di omeopatia, misurazione della pressione e prenotazione delle visite. Nei giorni festivi consultare il turno delle farmacie affisso sulla porta.');

-- Collegamenti tra strutture e tipi (liste, mappa, mobilità, home)
INSERT INTO structure_type_assoc (id_structure, id_type) VALUES
    (1, 12),
    (2, 12),
    (3, 12),
    (4, 13),
    (5, 13),
    (6, 15),
    (6, 14),
    (7, 15),
    (8, 17),
    (9, 17),
    (10, 8),
    (11, 8),
    (12, 21),
    (13, 22),
    (14, 23);

-- Attività commerciali
INSERT INTO business (id, name, address, latitude, longitude, phone, mail, web_site, url_images, timetable, links, type_id) VALUES
    (1, 'Trattoria Da Nonna Rosa', 'Vicolo del Forno 5', '43.10390', '12.38930', '075 2234501', 'info@nonnarosa.esempio.it', 'http://www.nonnarosa.esempio.it',
     '[{"name":"trattoria1.jpg","logo":"true"},{"name":"trattoria2.jpg","logo":"false"}]',
     '[{"day":1,"active":false,"mot":"","mct":"","not":"","nct":""},{"day":2,"active":true,"mot":"12:00","mct":"15:00","not":"19:00","nct":"23:00"},{"day":3,"active":true,"mot":"12:00","mct":"15:00","not":"19:00","nct":"23:00"},{"day":4,"active":true,"mot":"12:00","mct":"15:00","not":"19:00","nct":"23:00"},{"day":5,"active":true,"mot":"12:00","mct":"15:00","not":"19:00","nct":"23:00"},{"day":6,"active":true,"mot":"12:00","mct":"15:00","not":"19:00","nct":"23:30"},{"day":7,"active":true,"mot":"12:00","mct":"15:30","not":"19:00","nct":"23:30"}]',
     NULL, 19),
    (2, 'Ristorante Il Frantoio', 'Via delle Mura 22', '43.10580', '12.38800', '075 2234502', 'prenotazioni@ilfrantoio.esempio.it', 'http://www.ilfrantoio.esempio.it',
     '[{"name":"frantoio1.jpg","logo":"true"},{"name":"frantoio2.jpg","logo":"false"}]',
     '[{"day":1,"active":true,"mot":"12:30","mct":"14:30","not":"19:30","nct":"22:30"},{"day":2,"active":false,"mot":"","mct":"","not":"","nct":""},{"day":3,"active":true,"mot":"12:30","mct":"14:30","not":"19:30","nct":"22:30"},{"day":4,"active":true,"mot":"12:30","mct":"14:30","not":"19:30","nct":"22:30"},{"day":5,"active":true,"mot":"12:30","mct":"14:30","not":"19:30","nct":"22:30"},{"day":6,"active":true,"mot":"12:30","mct":"14:30","not":"19:30","nct":"23:00"},{"day":7,"active":true,"mot":"12:30","mct":"15:00","not":"19:30","nct":"23:00"}]',
     NULL, 19),
    (3, 'Bar Centrale', 'Piazza del Municipio 6', '43.10400', '12.38880', '075 2234503', 'barcentrale@esempio.it', NULL,
     '[{"name":"bar1.jpg","logo":"true"}]',
     '[{"day":1,"active":true,"mot":"06:30","mct":"13:00","not":"13:00","nct":"21:00"},{"day":2,"active":true,"mot":"06:30","mct":"13:00","not":"13:00","nct":"21:00"},{"day":3,"active":true,"mot":"06:30","mct":"13:00","not":"13:00","nct":"21:00"},{"day":4,"active":true,"mot":"06:30","mct":"13:00","not":"13:00","nct":"21:00"},{"day":5,"active":true,"mot":"06:30","mct":"13:00","not":"13:00","nct":"21:00"},{"day":6,"active":true,"mot":"07:00","mct":"13:00","not":"13:00","nct":"24:00"},{"day":7,"active":true,"mot":"07:00","mct":"13:00","not":"13:00","nct":"24:00"}]',
     NULL, 20),
    (4, 'Pasticceria Caffè del Borgo', 'Via Roma 15', '43.10310', '12.38780', '075 2234504', 'caffedelborgo@esempio.it', NULL,
     '[{"name":"pasticceria1.jpg","logo":"true"},{"name":"pasticceria2.jpg","logo":"false"}]',
     '[{"day":1,"active":false,"mot":"","mct":"","not":"","nct":""},{"day":2,"active":true,"mot":"07:00","mct":"13:00","not":"15:30","nct":"20:00"},{"day":3,"active":true,"mot":"07:00","mct":"13:00","not":"15:30","nct":"20:00"},{"day":4,"active":true,"mot":"07:00","mct":"13:00","not":"15:30","nct":"20:00"},{"day":5,"active":true,"mot":"07:00","mct":"13:00","not":"15:30","nct":"20:00"},{"day":6,"active":true,"mot":"07:00","mct":"13:00","not":"15:30","nct":"21:00"},{"day":7,"active":true,"mot":"07:30","mct":"13:30","not":"16:00","nct":"21:00"}]',
     NULL, 20),
    (5, 'B&B La Terrazza', 'Via del Castello 11', '43.10500', '12.38980', '333 1234567', 'laterrazza@esempio.it', 'http://www.bblaterrazza.esempio.it',
     '[{"name":"terrazza1.jpg","logo":"true"},{"name":"terrazza2.jpg","logo":"false"}]',
     NULL,
     NULL, 18);

INSERT INTO business_detail (business_id, language_id, description) VALUES
    (1, 1, 'Cucina casalinga come una volta: pasta tirata a mano, sughi di carne cotti per ore, verdure dell''orto e dolci della tradizione. Pochi tavoli in una sala con il soffitto a volta, meglio prenotare nel fine settimana.'),
    (2, 1, 'Ricavato in un antico frantoio di cui si vedono ancora le macine, propone piatti del territorio rivisitati, carni alla brace e una carta dei vini con le migliori etichette della regione.'),
    (3, 1, 'Il bar storico della piazza, aperto dalla prima mattina per cornetti e cappuccini, con tavolini all''aperto e aperitivo al tramonto.'),
    (4, 1, 'Pasticceria artigianale con laboratorio a vista: biscotti secchi, torte della nonna, crostate di frutta di stagione e, nei giorni di festa, i dolci tipici preparati secondo le ricette di famiglia.'),
    (5, 1, 'Tre camere accoglienti in una casa del centro storico, con una grande terrazza affacciata sui tetti del paese dove viene servita la colazione con torte fatte in casa e marmellate.');

INSERT INTO business_type_assoc (id_business, id_type) VALUES
    (1, 19),
    (2, 19),
    (3, 20),
    (4, 20),
    (5, 18);

-- Contenuti della sezione La città
INSERT INTO content (id, type_id, url_images) VALUES
    (1, 24, '[{"name":"pittore1.jpg","logo":"true"},{"name":"pittore2.jpg","logo":"false"}]'),
    (2, 24, '[{"name":"musicista1.jpg","logo":"true"}]'),
    (3, 24, '[{"name":"poetessa1.jpg","logo":"true"},{"name":"poetessa2.jpg","logo":"false"}]'),
    (4, 25, '[{"name":"storia1.jpg","logo":"true"},{"name":"storia2.jpg","logo":"false"},{"name":"storia3.jpg","logo":"false"}]');

INSERT INTO content_detail (content_id, language_id, title, description) VALUES
    (1, 1, 'Il pittore del borgo', 'Nato in una famiglia di artigiani nel 1820, studiò pittura in città e tornò al paese per dipingerne i vicoli e le campagne. Le sue tele sono esposte nel municipio e nella chiesa di San Michele.'),
    (2, 1, 'Il maestro della banda', 'Musicista e compositore, fondò alla fine dell''Ottocento la banda cittadina, che ancora oggi suona per le feste patronali. A lui è intitolata la scuola di musica comunale.'),
    (3, 1, 'La poetessa delle colline', 'Maestra elementare per quarant''anni, scrisse poesie dedicate alla vita dei contadini e al paesaggio delle colline. Le sue raccolte sono conservate nella biblioteca comunale.'),
    (4, 1, 'La storia del paese', 'Il borgo nasce attorno al castello nel XII secolo, lungo la strada che collegava la valle alla montagna. Passato di mano tra diverse famiglie nobili, divenne comune autonomo nell''Ottocento. Il centro storico conserva ancora l''impianto medievale, con le mura, le porte di accesso e le piazze su cui si affacciano chiese e palazzi.');

PRAGMA user_version = 1;
