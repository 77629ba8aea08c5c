package com.obnezo.hshealth.obnezo_health.utils;

import android.app.Activity;

import java.io.FileWriter;
import java.io.IOException;
import java.io.File;

/**
 * 保存操作日志
 */
public class DataUtils {

    /**
     * Appends the text as one line to the log file; a failed write is printed and skipped.
     */
    public static void saveAction(File file, String text, Activity activity) {
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(text + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
