package com.quaviro.yytv.tvbox.util.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.quaviro.yytv.tvbox.Hosted;
import com.quaviro.yytv.tvbox.api.PlaylistEntry;
import com.quaviro.yytv.tvbox.db.DatabaseImplTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadLibraryTest extends Hosted {

	@Test
	public void aNewLibraryAddsMarksAndFindsVideosByUrl() {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "library.db");
		DownloadDatabase library = new DownloadDatabaseImpl(file.getPath());
		PlaylistEntry entry = DatabaseImplTest.entry("101", "v1");
		entry.getVideo().videoUrl = "http://www.musictv.example/video/v1.mp4";

		assertTrue(library.addToLibrary(entry));
		assertFalse(library.videoAvailable(entry.getVideo()));
		library.setStatus(entry, true);
		assertTrue(new DownloadDatabaseImpl(file.getPath()).videoAvailable(entry.getVideo()));
		entry.getVideo().videoUrl = "http://www.musictv.example/video/other.mp4";
		assertFalse(library.videoAvailable(entry.getVideo()));
	}

	@Test
	public void namesFilesAndPaths() {
		PlaylistEntry entry = DatabaseImplTest.entry("101", "v1");
		entry.getChannel().channelName = "Top Hits";
		entry.getVideo().videoName = "A <B>";

		assertEquals("TopHits-A-B-.mp4", DownloadHelper.getFileName(entry, "mp4"));
		assertEquals("TopHits-A-B-.flv", DownloadHelper.getFileName(entry, "flv"));
		assertEquals("/base/TopHits", DownloadHelper.getAbsolutePath(entry, "/base"));
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/airplaymv",
				DownloadHelper.getDownloadPath());
	}
}
