/*
 * Reads a named file from the app's assets into a single String.
 */
package com.zenlatia.baselibrary.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssertUtil {
  public static String getJson(Context context, String fileName) {
    StringBuilder stringBuilder = new StringBuilder();
    AssetManager am = context.getAssets();
    try (BufferedReader bf = new BufferedReader(new InputStreamReader(am.open(fileName)))) {
      String line;
      while ((line = bf.readLine()) != null) {
        // readLine strips line endings, so lines are joined with no separator between them.
        stringBuilder.append(line);
      }
    } catch (IOException e) {
      // On an IOException the text read so far, possibly empty, is still returned.
      e.printStackTrace();
    }
    return stringBuilder.toString();
  }
}
