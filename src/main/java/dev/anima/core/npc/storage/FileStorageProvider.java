/*
 * Keeps each NPC in npcs/<uuid>.json and each key-value section in storage/<section>.json under
 * the data folder. init must run first to create both directories; until then writes fail with an
 * IOException that is logged. NPC files are read again on every loadNpcs call. A section is read
 * once into sectionCache, and put and remove change that cached object and then rewrite the whole
 * section file. I/O failures are logged rather than thrown.
 */
package dev.anima.core.npc.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.anima.api.storage.StorageProvider;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Zapis na dysk pod {@link StorageProvider}: jeden plik JSON na NPC oraz pliki
 * sekcji klucz-wartość.
 */
public final class FileStorageProvider implements StorageProvider {

	private static final Gson gson = new GsonBuilder().setPrettyPrinting().create();

	private final File npcDirectory;
	private final File storageDirectory;
	private final Logger logger;
	/** Sekcje trzymane w pamięci po pierwszym odczycie z dysku. */
	private final Map<String, JsonObject> sectionCache = new ConcurrentHashMap<>();

	public FileStorageProvider(final File dataFolder, final Logger logger) {
		this.npcDirectory = new File(dataFolder, "npcs");
		this.storageDirectory = new File(dataFolder, "storage");
		this.logger = logger;
	}

	@Override
	public void init() {
		ensureDirectory(npcDirectory);
		ensureDirectory(storageDirectory);
	}

	private void ensureDirectory(final File directory) {
		if (!directory.exists() && !directory.mkdirs()) {
			logger.warning("Could not create storage directory: " + directory.getPath());
		}
	}

	@Override
	public Map<UUID, String> loadNpcs() {
		final Map<UUID, String> npcs = new LinkedHashMap<>();
		// listFiles returns null when the directory is missing or unreadable, which gives an empty
		// result.
		final File[] files = npcDirectory.listFiles((dir, name) -> name.endsWith(".json"));
		if (files == null) {
			return npcs;
		}
		for (final File file : files) {
			try {
				final String json = Files.readString(file.toPath(), StandardCharsets.UTF_8);
				// The file name minus ".json" must be a UUID; for "notes.json" UUID.fromString
				// throws IllegalArgumentException, and that file is logged and skipped.
				npcs.put(UUID.fromString(file.getName().substring(0, file.getName().length() - ".json".length())), json);
			} catch (final IOException | IllegalArgumentException ex) {
				logger.log(Level.WARNING, "Unreadable NPC file: " + file.getName(), ex);
			}
		}
		return npcs;
	}

	@Override
	public void saveNpc(final UUID id, final String json) {
		try {
			// Each save replaces the NPC's whole file.
			Files.writeString(new File(npcDirectory, id + ".json").toPath(), json, StandardCharsets.UTF_8);
		} catch (final IOException ex) {
			logger.log(Level.WARNING, "Could not save NPC " + id, ex);
		}
	}

	@Override
	public void deleteNpc(final UUID id) {
		final File file = new File(npcDirectory, id + ".json");
		// A file that does not exist counts as already deleted.
		if (file.exists() && !file.delete()) {
			logger.warning("Could not delete NPC file " + id);
		}
	}

	@Override
	public String get(final String section, final String key) {
		final JsonObject data = getSection(section);
		// Values are read with getAsString, and a missing key or an unreadable section gives null.
		return data != null && data.has(key) ? data.get(key).getAsString() : null;
	}

	@Override
	public Map<String, String> all(final String section) {
		final JsonObject data = getSection(section);
		final Map<String, String> result = new HashMap<>();
		if (data != null) {
			for (final String key : data.keySet()) {
				result.put(key, data.get(key).getAsString());
			}
		}
		return result;
	}

	@Override
	public void put(final String section, final String key, final String value) {
		final JsonObject data = getSection(section);
		if (data == null) {
			return;
		}
		data.addProperty(key, value);
		writeSection(section, data);
	}

	@Override
	public void remove(final String section, final String key) {
		final JsonObject data = getSection(section);
		if (data != null && data.has(key)) {
			data.remove(key);
			writeSection(section, data);
		}
	}

	private JsonObject getSection(final String section) {
		// The section is loaded from disk once. put and remove then change this cached object in
		// place and rewrite the whole file from it. A section that failed to parse is null and not
		// cached: it reads as empty, and put and remove leave its file as it is.
		return sectionCache.computeIfAbsent(section, this::loadSection);
	}

	private JsonObject loadSection(final String section) {
		final File file = sectionFile(section);
		if (!file.exists()) {
			// A missing file starts as an empty section that is cached, so the first put creates
			// the file.
			return new JsonObject();
		}
		try {
			return JsonParser.parseString(Files.readString(file.toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (final IOException | RuntimeException ex) {
			logger.log(Level.WARNING, "Unreadable storage section: " + section, ex);
			// computeIfAbsent stores nothing for null, so each later call tries to read the file
			// again.
			return null;
		}
	}

	private void writeSection(final String section, final JsonObject data) {
		try {
			// The whole section is rewritten on every change, not only the changed key.
			Files.writeString(sectionFile(section).toPath(), gson.toJson(data), StandardCharsets.UTF_8);
		} catch (final IOException ex) {
			logger.log(Level.WARNING, "Could not save storage section " + section, ex);
		}
	}

	private File sectionFile(final String section) {
		// filtrowane biało-znakowo, żeby nazwa sekcji nie mogła uciec ze swojego katalogu
		return new File(storageDirectory, section.replaceAll("[^a-zA-Z0-9_.-]", "_") + ".json");
	}

	@Override
	public void close() {
		// brak połączenia do zwolnienia
	}
}
