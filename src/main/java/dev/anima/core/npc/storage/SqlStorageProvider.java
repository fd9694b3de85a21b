/*
 * Implements StorageProvider over JDBC with two tables: anima_npcs (UUID string to JSON payload)
 * and anima_kv (value keyed by namespace and key). Subclasses supply the connection, column types
 * and upsert statements. init must run first to create the tables, and every later operation goes
 * through ensureConnection, which reuses the single shared connection or opens a new one.
 * SQLExceptions never leave these methods: they are logged, reads then return an empty map or
 * null, and writes are lost.
 */
package dev.anima.core.npc.storage;

import dev.anima.api.storage.StorageProvider;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Backend JDBC wspólny dla SQLite i MySQL — warianty różnią się typami kolumn
 * i zapytaniami upsert.
 *
 * <p>Trzymane jest jedno połączenie, otwierane na nowo, gdy zostanie zamknięte.
 */
public abstract class SqlStorageProvider implements StorageProvider {

	/**
	 * Protected so that subclasses can log to the same logger.
	 */
	protected final Logger logger;
	/**
	 * One connection is shared by all calls. ensureConnection opens it again when it is null,
	 * closed or dropped.
	 */
	private Connection connection;

	protected SqlStorageProvider(final Logger logger) {
		this.logger = logger;
	}

	protected abstract Connection openConnection() throws SQLException;

	protected abstract String payloadType();

	protected abstract String valueType();

	protected abstract String upsertNpcSql();

	protected abstract String upsertKvSql();

	@Override
	public void init() {
		try {
			this.connection = openConnection();
			try (final Statement statement = connection.createStatement()) {
				// VARCHAR(36) holds the canonical UUID string, which is 36 characters long.
				statement.executeUpdate("CREATE TABLE IF NOT EXISTS anima_npcs"
						+ " (id VARCHAR(36) PRIMARY KEY, payload " + payloadType() + ")");
				// The composite primary key makes each (namespace, k) pair unique, which the
				// upsert statements rely on.
				statement.executeUpdate("CREATE TABLE IF NOT EXISTS anima_kv"
						+ " (namespace VARCHAR(191), k VARCHAR(191), v " + valueType()
						+ ", PRIMARY KEY (namespace, k))");
			}
		} catch (final SQLException ex) {
			// On failure the tables may not exist, but later calls still try to reconnect through
			// ensureConnection.
			logger.log(Level.SEVERE, "Could not initialize SQL storage", ex);
		}
	}

	private Connection ensureConnection() throws SQLException {
		// isValid asks the server, so a connection that it dropped counts as gone too.
		if (this.connection == null || !this.connection.isValid(5)) {
			this.connection = openConnection();
		}
		return this.connection;
	}

	@Override
	public Map<UUID, String> loadNpcs() {
		final Map<UUID, String> npcs = new LinkedHashMap<>();
		// try-with-resources closes the statement and result set but not the connection, which
		// stays open for reuse.
		try (final PreparedStatement statement = ensureConnection()
				.prepareStatement("SELECT id, payload FROM anima_npcs");
				final ResultSet result = statement.executeQuery()) {
			while (result.next()) {
				try {
					npcs.put(UUID.fromString(result.getString("id")), result.getString("payload"));
				} catch (final IllegalArgumentException ignored) {
					// zepsuty identyfikator — pomiń zamiast przerywać całe czytanie
				}
			}
		} catch (final SQLException ex) {
			logger.log(Level.WARNING, "Could not load NPCs from SQL", ex);
		}
		return npcs;
	}

	@Override
	public void saveNpc(final UUID id, final String json) {
		// The upsert makes one call work both for a new NPC and for one that already exists.
		try (final PreparedStatement statement = ensureConnection().prepareStatement(upsertNpcSql())) {
			statement.setString(1, id.toString());
			statement.setString(2, json);
			statement.executeUpdate();
		} catch (final SQLException ex) {
			logger.log(Level.WARNING, "Could not save NPC " + id + " to SQL", ex);
		}
	}

	@Override
	public void deleteNpc(final UUID id) {
		try (final PreparedStatement statement = ensureConnection()
				.prepareStatement("DELETE FROM anima_npcs WHERE id = ?")) {
			statement.setString(1, id.toString());
			statement.executeUpdate();
		} catch (final SQLException ex) {
			logger.log(Level.WARNING, "Could not delete NPC " + id + " from SQL", ex);
		}
	}

	@Override
	public String get(final String section, final String key) {
		try (final PreparedStatement statement = ensureConnection()
				.prepareStatement("SELECT v FROM anima_kv WHERE namespace = ? AND k = ?")) {
			statement.setString(1, section);
			statement.setString(2, key);
			try (final ResultSet result = statement.executeQuery()) {
				// The primary key allows at most one row; a missing key gives null.
				return result.next() ? result.getString("v") : null;
			}
		} catch (final SQLException ex) {
			logger.log(Level.WARNING, "Could not read storage " + section + "/" + key, ex);
			return null;
		}
	}

	@Override
	public Map<String, String> all(final String section) {
		final Map<String, String> result = new HashMap<>();
		try (final PreparedStatement statement = ensureConnection()
				.prepareStatement("SELECT k, v FROM anima_kv WHERE namespace = ?")) {
			statement.setString(1, section);
			try (final ResultSet rows = statement.executeQuery()) {
				while (rows.next()) {
					// The rows come back in no guaranteed order, and a HashMap keeps none.
					result.put(rows.getString("k"), rows.getString("v"));
				}
			}
		} catch (final SQLException ex) {
			logger.log(Level.WARNING, "Could not read storage namespace " + section, ex);
		}
		return result;
	}

	@Override
	public void put(final String section, final String key, final String value) {
		try (final PreparedStatement statement = ensureConnection().prepareStatement(upsertKvSql())) {
			statement.setString(1, section);
			statement.setString(2, key);
			statement.setString(3, value);
			statement.executeUpdate();
		} catch (final SQLException ex) {
			logger.log(Level.WARNING, "Could not write storage " + section + "/" + key, ex);
		}
	}

	@Override
	public void remove(final String section, final String key) {
		try (final PreparedStatement statement = ensureConnection()
				.prepareStatement("DELETE FROM anima_kv WHERE namespace = ? AND k = ?")) {
			statement.setString(1, section);
			statement.setString(2, key);
			statement.executeUpdate();
		} catch (final SQLException ex) {
			logger.log(Level.WARNING, "Could not delete storage " + section + "/" + key, ex);
		}
	}

	@Override
	public void close() {
		try {
			// After close, isValid reports the connection as invalid, so the next operation opens
			// a new one.
			if (connection != null && !connection.isClosed()) {
				connection.close();
			}
		} catch (final SQLException ex) {
			logger.log(Level.WARNING, "Could not close SQL connection", ex);
		}
	}
}
