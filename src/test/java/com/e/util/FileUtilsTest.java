/*
 * Checks that FileUtils.createFile, with true as its second argument, creates a missing nested
 * path under a temporary root as a directory.
 */
package com.e.util;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void createFileMakesAFolderWhenAskedForOne() throws Exception {
        File made = new File(folder.getRoot(), "download/audio");
        FileUtils.createFile(made.getPath(), true);
        assertTrue(made.isDirectory());
    }
}
