/*
 * Keeps the whole database in storage.db inside the data folder, creating the folder before each
 * connection if it is missing. Columns use TEXT, and upserts use ON CONFLICT ... DO UPDATE against
 * each table's primary key. No credentials are needed.
 */
package dev.anima.core.npc.storage;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Logger;

/**
 * Wariant SQLite — baza w pliku {@code storage.db} w folderze danych.
 */
public final class SqliteStorageProvider extends SqlStorageProvider {

	private final File databaseFile;

	public SqliteStorageProvider(final File dataFolder, final Logger logger) {
		super(logger);
		this.databaseFile = new File(dataFolder, "storage.db");
	}

	@Override
	protected Connection openConnection() throws SQLException {
		// The folder must exist before the driver can create storage.db inside it.
		if (!databaseFile.getParentFile().exists()) {
			databaseFile.getParentFile().mkdirs();
		}
		try {
			Class.forName("org.sqlite.JDBC");
		} catch (final ClassNotFoundException ignored) {
			// brak klasy sterownika — DriverManager i tak spróbuje nawiązać połączenie
		}
		// The path goes straight into the JDBC URL, so a relative data folder is resolved against
		// the working directory.
		return DriverManager.getConnection("jdbc:sqlite:" + databaseFile.getPath());
	}

	@Override
	protected String payloadType() {
		return "TEXT";
	}

	@Override
	protected String valueType() {
		return "TEXT";
	}

	@Override
	protected String upsertNpcSql() {
		// excluded.payload is the value from the insert that hit the conflict, so an existing id
		// gets the new JSON.
		return "INSERT INTO anima_npcs (id, payload) VALUES (?, ?)"
				+ " ON CONFLICT(id) DO UPDATE SET payload = excluded.payload";
	}

	@Override
	protected String upsertKvSql() {
		// The conflict target must match the (namespace, k) primary key created in init.
		return "INSERT INTO anima_kv (namespace, k, v) VALUES (?, ?, ?)"
				+ " ON CONFLICT(namespace, k) DO UPDATE SET v = excluded.v";
	}
}
