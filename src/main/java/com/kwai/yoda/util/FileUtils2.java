/*
 * Reads text from app assets or from a file path into one string, formats strings with a fixed
 * locale, and converts org.json trees into plain maps and lists. Both readers join lines with no
 * separator, so line breaks are lost. The asset reader also drops lines that start with //. I/O
 * failures are printed and yield null instead of being thrown.
 */
package com.kwai.yoda.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FileUtils2 {

  public static String EMPTY_STRING = "";

  public static String readAssetFile(Context context, String filePath) {
    InputStream in = null;
    String res = null;
    try {
      in = context.getAssets().open(filePath);
    } catch (Exception e) {
      e.printStackTrace();
      return res;
    }

    try {
      // No charset is given, so asset text is decoded with the platform default, unlike
      // readFileContent, which forces UTF-8.
      BufferedReader reader = new BufferedReader(new InputStreamReader(in));
      StringBuilder s = new StringBuilder();
      String line;

      // The null from the last readLine also passes through the loop body, which is why the append
      // is guarded by a null test.
      do {
        line = reader.readLine();
        // skip lines that are comments beginning with "//"
        if (line != null && !line.matches("^\\s*\\/\\/.*")) {
          // Only lines that start with optional spaces and then // are dropped; a line such as "a:
          // 1 // note" is kept whole.
          s.append(line);
        }
      } while (line != null);

      // The finally block closes in again, so the stream is still freed when readLine throws
      // before this point.
      reader.close();
      in.close();

      res = s.toString();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          // no need to surface the exception, free the stream only
        }
      }
    }
    return res;
  }

  public static String readFileContent(String url) {
    InputStreamReader in = null;
    BufferedReader reader = null;
    String res = null;
    try {
      in = new InputStreamReader(new FileInputStream(new File(url)), "UTF-8");
      reader = new BufferedReader(in);
      StringBuilder resInSb = new StringBuilder();
      String line = "";
      while ((line = reader.readLine()) != null) {
        resInSb.append(line);
      }
      // Logs the whole content at info level, so it also appears in the floating log view when
      // that view is shown.
      YodaLog.info("getContentJsonFile", resInSb.toString());
      res = resInSb.toString();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

    }
    return res;
  }

  public static String format(String format, Object... args) {
    // Locale.US keeps number formatting independent of the device locale, e.g. %.1f of 1.5 gives
    // "1.5", not "1,5".
    return String.format(Locale.US, format, args);
  }

  /**
   * Recursively copies a JSONObject into a HashMap: nested objects become maps and arrays become
   * lists through toList, and other values are stored as get returns them. Key order is not kept.
   */
  private static Map<String, Object> toMap(JSONObject object) throws JSONException {
    Map<String, Object> map = new HashMap<String, Object>();

    Iterator keysItr = object.keys();
    while (keysItr.hasNext()) {
      String key = (String) keysItr.next();
      Object value = object.get(key);

      if (value instanceof JSONArray) {
        value = toList((JSONArray) value);
      } else if (value instanceof JSONObject) {
        value = toMap((JSONObject) value);
      }
      map.put(key, value);
    }
    return map;
  }


  /**
   * Mirror of toMap for arrays that keeps element order, with nested arrays and objects converted
   * recursively.
   */
  private static List<Object> toList(JSONArray array) throws JSONException {
    List<Object> list = new ArrayList<Object>();
    for (int i = 0; i < array.length(); i++) {
      Object value = array.get(i);
      if (value instanceof JSONArray) {
        value = toList((JSONArray) value);
      } else if (value instanceof JSONObject) {
        value = toMap((JSONObject) value);
      }
      list.add(value);
    }
    return list;
  }
}
