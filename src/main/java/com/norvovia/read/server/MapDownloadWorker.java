/*
 * Runs as a foreground worker that downloads the requested map packs from the server and then
 * extracts every pack found in the maps folder. doActualWork first hands each cached map entry to
 * a DownloadResultHandler, with mapNames ready to hold display names. It then calls
 * downloadMissingMaps in stage 1 and unzipMapFiles in stage 2. The stage field picks the
 * notification title, and currentFileName supplies the notification text. Downloads append to a
 * ".tmp" file and resume from its length before it is renamed. Extraction writes into a "-gh.tmp"
 * folder that replaces the final "-gh" folder only when it completes.
 */
package com.norvovia.read.server;

import app.logs.AppLogger;

import app.files.NameFilter;

import app.meter.AppSettings;
import app.meter.NorvoviaUtil;
import app.meter.HybridPreferenceDataStore;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.StatFs;

import androidx.work.WorkerParameters;

import androidx.work.Data;
import androidx.work.ListenableWorker.Result;

import com.norvovia.common.tasks.ForegroundWorker;
import com.norvovia.read.BaseReadApplication;
import com.norvovia.read.R;
import com.norvovia.read.server.exception.ServerException;
import com.norvovia.read.server.exception.ServerJsonException;
import com.norvovia.read.server.process.ServerProcessor;

import app.shell.AppComponent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;


import app.map.files.MapFiles;

import app.network.ServerUtil;
import app.network.ServerResponse;
import app.network.DownloadResultHandler;



import azure.ExceptionTranslator;

public class MapDownloadWorker extends ForegroundWorker {

	/**
	 * Read from the "MAPS" input array; the constructor throws when it is absent.
	 */
	public final String[] requestedMapNames;

	public final AppComponent application;
	public final File mapsFolder;
	public final String mapsFolderPath;
	/**
	 * Maps a download or pack file name to the name shown in the notification. A lookup that finds
	 * nothing leaves currentFileName null.
	 */
	public HashMap mapNames;
	public String currentFileName;

	/**
	 * 1 means downloading and 2 means preparing; getNotificationTitle turns these into text.
	 */
	public int stage = 1;

	public MapDownloadWorker(Context context, WorkerParameters params) {
		super(context, params);

		requestedMapNames = params.getInputData().getStringArray("MAPS");
		if (requestedMapNames == null) {
			throw new java.lang.IllegalArgumentException("Required parameters not provided.");
		}

		application = (AppComponent) getApplicationContext().getApplicationContext();
		mapsFolder = ((BaseReadApplication)application).storageDir;
		mapsFolderPath = getString(R.string.pref_maps_folder);
	}

	/**
	 * Entries whose size is unknown (-1) are skipped, so the sum can be smaller than the real
	 * extracted size.
	 */
	public static long totalUncompressedSize(ZipFile file) {
		Enumeration entries = file.entries();
		long totalSize = 0;

		while(entries.hasMoreElements()) {
			ZipEntry entry = ((ZipEntry)entries.nextElement());
			if(entry.getSize() != -1) {
				totalSize += entry.getSize();
			}
		}
		return totalSize;
	}

	public final void extractZip(ZipFile zip, File outputDir) throws IOException {
		long totalSize = totalUncompressedSize(zip);
		Enumeration entries = zip.entries();
		byte[] buffer = new byte[8192];
		// The last path segment is the key, e.g. a zip at ".../maps/a.pack" is looked up as
		// "a.pack".
		String[] parts = zip.getName().split("/");
		String name = parts[parts.length - 1];
		currentFileName = (String) mapNames.get(name);

		updateAndPublishProgress(0, 1);

		String outputPath = outputDir.getCanonicalPath();
		long progress = 0;
		long lastUpdate = 0;
		// A stop is checked between entries and between buffer reads, so a stop can leave a partly
		// written file in the output folder.
		while (entries.hasMoreElements() && !isStopped()) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			// Entries must stay inside the output folder
			String entryPath = new File(outputDir, entry.getName()).getCanonicalPath();
			// With output "/d/out", the entry "../x" resolves to "/d/x" and is rejected. Adding
			// the separator also rejects a sibling such as "/d/out2".
			if (!entryPath.equals(outputPath) && !entryPath.startsWith(outputPath + File.separator)) {
				throw new IOException("Zip entry outside of target folder: " + entry.getName());
			}
			if(entry.isDirectory()) {
				new File(outputDir, entry.getName()).mkdir();
			} else {
				File outFile = new File(outputDir, entry.getName());

				try (FileOutputStream fileOutput = new FileOutputStream(outFile); InputStream input = zip.getInputStream(entry)) {
					int bytesRead;
					while((bytesRead = input.read(buffer)) > 0 && !isStopped()) {
						fileOutput.write(buffer, 0, bytesRead);
						progress += bytesRead;
						long t = System.currentTimeMillis();
						// Publishes at most about every 500 ms, plus once the total is reached.
						if((t - lastUpdate) > 500 || progress >= totalSize) {
							// Shifting by 20 gives whole MiB, e.g. 3,145,728 bytes becomes 3.
							// Archives under 1 MiB therefore report 0 of 0.
							updateAndPublishProgress((int) (progress >> 20), (int) (totalSize >> 20));
							lastUpdate = t;
						}
					}
				}
			}
		}
	}

	public final void downloadMap(File destination, File tmpDestination, ServerResponse response) throws IOException {
		long lastProgress = 0;

		OutputStream output = null;
		try {
			// Opening in append mode keeps bytes left by an earlier run, so the server response
			// continues the file.
			output = new FileOutputStream(tmpDestination, true);
			byte[] buffer = new byte[16 * 1024];
			int bytesRead;
			long totalSize;
			long chunkSize;
			final long PROGRESS_UNIT = 16 * 1024 * 1024L;

			if (tmpDestination.exists()) {
				// Bytes already on disk count toward progress. For example, 40 MiB on disk plus a
				// 24 MiB response gives a maximum of 4 units of 16 MiB, and the count starts at 2.
				totalSize = tmpDestination.length();
				chunkSize = totalSize + response.contentLength;
				chunkSize = chunkSize / PROGRESS_UNIT;

			} else {
				chunkSize = response.contentLength;
				chunkSize = chunkSize / PROGRESS_UNIT;
				totalSize = 0;
			}

			while ((bytesRead = ((InputStream) response.stream).read(buffer)) > 0) {
				output.write(buffer, 0, bytesRead);
				totalSize += bytesRead;

				// On a stop the response is cancelled and the loop ends; the finally block then
				// deletes both the partial file and the destination.
				if (isStopped()) {
					response.cancel();
					AppLogger.ErrorReporter.info("MapDownloadWorker", "download stopped manually");
					break;
				}

				long megabytes = totalSize / PROGRESS_UNIT;

				if (megabytes > lastProgress){
					int progress = (int) megabytes;
					int progressMax = (int)chunkSize;
					updateAndPublishProgress(progress, progressMax);
					AppLogger.ErrorReporter.verbose("MapDownloadWorker", "progress " + progress + " / " + progressMax + " current downloaded length " + bytesRead);
					lastProgress = megabytes;
				}
			}

			tmpDestination.renameTo(destination);

			AppLogger.ErrorReporter.info("MapDownloadWorker", "downloaded size: " + totalSize);
			AppLogger.ErrorReporter.info("MapDownloadWorker", "total      size: " + response.contentLength);
		} finally {
			// Runs on every exit, so the response stream and the output are closed even when
			// writing throws.
			NorvoviaUtil.closeQuietly((InputStream) response.stream);
			NorvoviaUtil.flushAndClose(output);
			if (isStopped()) {
				destination.delete();
				tmpDestination.delete();
			}
		}
	}

	@Override
	public final void buildSuccessData(Data.Builder builder) {
		String message = getString(R.string.map_preparation_finished);
		builder.putString("message", message);
	}

	public final void downloadMissingMaps() throws ErrorException {

		Collection<String> installedMaps = MapFiles.list(mapsFolder, getApplicationContext().getResources());
		List<String> mapsToDownload = new ArrayList<>();
		Collection<File> fileSet = NorvoviaUtil.listFilesInPath(mapsFolder, getString(R.string.pref_map_folder), new NameFilter(getString(R.string.pref_map_pack_extension), 1));

		// A map is skipped when its pack file already lies in the folder, or when its extracted
		// map is already installed.
		for (String mapName : requestedMapNames) {
			boolean flag = false;
			if (!fileSet.isEmpty()) {
				String fullPath = new StringBuilder().append(mapsFolderPath).append(mapName).append(getString(R.string.pref_map_pack_extension)).toString();
				flag = fileSet.stream().anyMatch(file -> file.getAbsolutePath().endsWith(fullPath));
			}
			if (!flag) {
				String gzippedMapFileName = mapName + "-gh";
				String mapFileName = mapName + ".map";
				String gzippedFile = mapName + ".ghz";
				// For map "x" this is the maps folder path, then "x-gh", the separator and
				// "x.map", which is the layout unzipMapFiles produces.
				String fullName = new StringBuilder().append(mapsFolderPath).append(gzippedMapFileName).append(File.separator).append(mapFileName).toString();

				if (!installedMaps.contains(fullName)) {
					// The world map is fetched as a plain ".map" file; every other map is fetched
					// as a ".ghz" pack.
					if (mapFileName.equals("world.map")) {
						mapsToDownload.add(mapFileName);
					} else {
						mapsToDownload.add(gzippedFile);
					}
				}
			}
		}
		String destination = null;
		try {
			File folder = NorvoviaUtil.resolveFile(mapsFolder, mapsFolderPath);
			// mkdirs returns false when the folder already exists, so isDirectory decides whether
			// that is an error.
			if (!folder.mkdirs() && !folder.isDirectory()) {
				throw new IOException("Unable to create folder " + folder.getAbsolutePath());
			}

			for (String requestedMap : mapsToDownload) {
				destination = folder.getPath() + File.separator + requestedMap;
				String tmpDestination = destination + ".tmp";
				File tmpDestinationFile = new File(tmpDestination);
				ServerResponse response;
				// An existing ".tmp" file sends its length as the start offset; otherwise -1 is
				// passed.
				if (tmpDestinationFile.exists()) {
					response = ((BaseReadApplication)application).serverUrl.processor.downloadMap(tmpDestinationFile.length(), requestedMap);
				} else {
					response = ((BaseReadApplication)application).serverUrl.processor.downloadMap(-1L, requestedMap);
				}
				long totalSize = response.contentLength;

				String name = (String) mapNames.get(requestedMap);
				currentFileName = name;

				updateAndPublishProgress(0, 1);

				StatFs stat = new StatFs(folder.getPath());
				long availableBytes = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
				// Needs free space of at least three times the response length, e.g. a 100 MB
				// response requires 300 MB free.
				if (availableBytes < totalSize * 3) {
					AppLogger.ErrorReporter.info("MapDownloadWorker", "not enough space left on filesystem for map download");
					response.cancel();
					throw new ErrorException(getString(R.string.error_not_enough_space_for_map_file));
				}

				AppLogger.ErrorReporter.info("MapDownloadWorker", "size to download " + response.contentLength);

				downloadMap(new File(destination), new File(tmpDestination), response);
			}
		} catch (ServerException e) {
			AppLogger.ErrorReporter.error("MapDownloadWorker", "Unable to download maps", e);
			throw new ErrorException(ExceptionTranslator.translate(e, getApplicationContext()));
		} catch (IOException e) {
			AppLogger.ErrorReporter.error("MapDownloadWorker", "Unable to store map files", e);

			// destination is still null when the failure came before the first download, so no
			// file cache is cleared then.
			if (destination != null) {
				NorvoviaUtil.clearFileCache(getApplicationContext(), new File(destination));
			}

			throw new ErrorException(getString(R.string.error_unable_to_store_map_file));
		}
	}

	@Override
	public final Result doActualWork() {
		// The notification flags are set before the first publishProgress so that it is built with
		// them.
		mForceShowNotification = true;
		mShowCancel = true;
		publishProgress();

		mapNames = new HashMap<>();
		Iterable maps;
		try {
			// A cache read failure leaves the name list empty, so notifications fall back to no
			// file name.
			maps = ServerUtil.loadMapsFromCache(getApplicationContext());
		} catch (IOException | ServerJsonException e) {
			maps = new ArrayList<>();
		}

		maps.forEach(new DownloadResultHandler(this, 0));

		try {
			mProgressIndeterminate = false;

			downloadMissingMaps();

			// Set only after every download has finished, so the title changes to preparing for
			// the extraction.
			stage = 2;

			unzipMapFiles();
		} catch (ErrorException e) {
			makeErrorNotification(e.getMessage());
			return getFailureResult(e);
		}

		return getSuccessResult();
	}

	/**
	 * Extracts every pack found in the map folder, including ones left by earlier runs, not only
	 * those just downloaded.
	 */
	public final void unzipMapFiles() throws ErrorException {
		String mapFolderName = getString(R.string.pref_map_folder);

		String mapFileExtension = getString(R.string.pref_map_pack_extension);
		Collection<File> mapFiles = NorvoviaUtil.listFilesInPath(mapsFolder, mapFolderName, new NameFilter(mapFileExtension, 1));
		for (File mapFile : mapFiles) {
			File destDir = null, tmpDestDir = null;
			try (ZipFile zip = new ZipFile(mapFile)) {
				int dotIndex = mapFile.getAbsolutePath().lastIndexOf(".");
				// ".../x.pack" becomes ".../x-gh", with ".../x-gh.tmp" used while extracting.
				String outputDirName = mapFile.getAbsolutePath().substring(0, dotIndex) + "-gh";
				String outputDirNameTmp = outputDirName + ".tmp";
				tmpDestDir = new File(outputDirNameTmp);
				destDir = new File(outputDirName);

				if (tmpDestDir.exists()) {
					tmpDestDir.delete();
				}
				tmpDestDir.mkdir();

				long mapSize = totalUncompressedSize(zip);

				StatFs stat = new StatFs(mapFile.getPath());

				long availableBytes = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();

				// Only the uncompressed size is compared with the free space.
				if (mapSize > availableBytes) {
					AppLogger.ErrorReporter.info("MapDownloadWorker", "not enough space left on filesystem for map decompression");
					throw new ErrorException(getString(R.string.error_not_enough_space_for_map_file));
				}

				extractZip(zip, tmpDestDir);

				if (isStopped()) {
					tmpDestDir.delete();
					destDir.delete();
				} else {
					if (destDir.exists()) {
						NorvoviaUtil.deleteRecursively(getApplicationContext(), destDir);
					}
					// The old folder is removed first, and the pack is deleted only after a
					// successful rename. If anything fails, the pack stays and is extracted again
					// on the next run.
					if (!tmpDestDir.renameTo(destDir)) {
						throw new IOException("Unable to rename " + tmpDestDir.getAbsolutePath() + " to " + destDir.getAbsolutePath());
					}
					mapFile.delete();
				}
			} catch (IOException e) {
				if (tmpDestDir != null) {
					NorvoviaUtil.deleteRecursively(getApplicationContext(), tmpDestDir);
				}
				AppLogger.ErrorReporter.error("MapDownloadWorker", "Cannot unzip map file", e);
				throw new ErrorException(getString(R.string.error_unable_to_extract_map_file));
			}
		}

		Collection installedMaps = MapFiles.list(mapsFolder, getApplicationContext().getResources());
		String selectedMap = AppSettings.getString2(R.string.key_selected_map_for_navigation, "");
		// With no map chosen for navigation, the first installed map that is not the world map is
		// stored, or "" when there is none.
		if(selectedMap.isEmpty()) {
			selectedMap = (String)installedMaps.stream().filter(name -> !((String) name).endsWith(File.separator + "world.map")).findFirst().orElse("");
			HybridPreferenceDataStore preferences = AppSettings.getPreferences();
			String key = getString(R.string.key_selected_map_for_navigation);
			preferences.editorFor(key).putString(key, selectedMap).apply();
		}
	}

	@Override
	public final int getForegroundServiceType() {
		return ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC;
	}

	@Override
	public final CharSequence getNotificationTitle() {
		// Stage 0 is treated as 1. The switch maps 1 to the downloading title and 2 to the
		// preparing title; any other stage throws.
		if (stage == 0)
			stage = 1;
		switch (stage - 1) {
		case 0:
			return getString(R.string.notification_content_downloading_map);

		case 1:
			return getString(R.string.notification_content_preparing_map);
		}
		throw new IncompatibleClassChangeError();
	}

	@Override
	public final CharSequence getNotificationText() {
		return this.currentFileName;
	}

	@Override
	public final int getNotificationIcon() {
		return android.R.drawable.stat_sys_download;
	}

	@Override
	public final String getProgressMessage() {
		// The title, then a newline and the file name when one is set, e.g. "Downloading
		// map\nRegion".
		String message = (String) getNotificationTitle();
		if(currentFileName != null) {
			return new StringBuilder().append(message).append("\n").append(currentFileName).toString();
		}
		return message;
	}

	@Override
	public final void onStopped() {
		super.onStopped();
		// Collects both pack files and ".tmp" leftovers in the map folder and passes each one to a
		// DownloadResultHandler.
		String[] mapFileExtensions = {getString(R.string.pref_map_pack_extension), ".tmp"};
		String mapFolderName = getString(R.string.pref_map_folder);
		Collection<File> mapFiles = NorvoviaUtil.listFilesInPath(this.mapsFolder, mapFolderName, new NameFilter(mapFileExtensions));
		mapFiles.forEach(new DownloadResultHandler(this, 1));
	}
}
