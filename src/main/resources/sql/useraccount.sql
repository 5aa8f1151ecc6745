-- The table that ReencryptUserPassword rewrites: its updatable result set needs the primary key.
CREATE TABLE useraccount (
    id serial PRIMARY KEY,
    password varchar(255)
);
