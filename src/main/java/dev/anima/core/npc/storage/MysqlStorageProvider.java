/*
 * Connects to MySQL over JDBC, using a URL built from host, port and database that requires SSL
 * and sets UTF-8. The NPC JSON and the key-value values are stored as LONGTEXT, and upserts use ON
 * DUPLICATE KEY UPDATE. The credentials stay in fields because the base class opens a new
 * connection whenever the old one is lost.
 */
package dev.anima.core.npc.storage;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Logger;

/**
 * Wariant MySQL — używa {@code LONGTEXT} na JSON NPC-a i wartości klucz-wartość.
 */
public final class MysqlStorageProvider extends SqlStorageProvider {

	private final String host;
	private final int port;
	private final String database;
	private final String username;
	private final String password;

	public MysqlStorageProvider(final String host, final int port, final String database,
			final String username, final String password, final Logger logger) {
		super(logger);
		this.host = host;
		this.port = port;
		this.database = database;
		this.username = username;
		this.password = password;
	}

	@Override
	protected Connection openConnection() throws SQLException {
		try {
			// Loading the driver class lets it register itself with DriverManager.
			Class.forName("com.mysql.cj.jdbc.Driver");
		} catch (final ClassNotFoundException ignored) {
			// brak klasy sterownika — DriverManager i tak spróbuje nawiązać połączenie
		}
		return DriverManager.getConnection(
				"jdbc:mysql://" + host + ":" + port + "/" + database
						+ "?sslMode=REQUIRED&characterEncoding=utf8",
				username, password);
	}

	@Override
	protected String payloadType() {
		return "LONGTEXT";
	}

	@Override
	protected String valueType() {
		return "LONGTEXT";
	}

	@Override
	protected String upsertNpcSql() {
		// VALUES(payload) is the payload from the attempted insert, so a row with an existing id
		// has its payload replaced.
		return "INSERT INTO anima_npcs (id, payload) VALUES (?, ?)"
				+ " ON DUPLICATE KEY UPDATE payload = VALUES(payload)";
	}

	@Override
	protected String upsertKvSql() {
		// The duplicate key here is the (namespace, k) primary key created in init.
		return "INSERT INTO anima_kv (namespace, k, v) VALUES (?, ?, ?)"
				+ " ON DUPLICATE KEY UPDATE v = VALUES(v)";
	}
}
