/*
 * Turns client log enum codes and page and content objects into readable text. Each getter passes
 * its code and a nested class name to lookupConstantName, which uses reflection to find the public
 * constant with that value and falls back to the bare number. The three page formatters build
 * one-line summaries through getPageName and getCategory. formatContentWrapper serializes a
 * content wrapper with Gson and then rewrites every object key from lowerCamel to snake_case
 * through toSnakeCaseKeys.
 */
package com.velbeno.gifshow.log.util;

import com.google.common.base.CaseFormat;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kuaishou.client.log.content.packages.nano.ClientContentWrapper;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.velbeno.gifshow.log.PageNode;
import com.velbeno.gifshow.log.event.LogPage;
import com.velbeno.utility.StringUtils4;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * 事件日志格式化
 */
public final class EventLogFormatter {
  /**
   * Each value is a nested class path under ClientEvent, with $ between nested class names, and
   * lookupConstantName appends it to the ClientEvent class name.
   */
  private static final String showEventStatusName = "ShowEvent$Status";
  private static final String clickEventTypeName = "ClickEvent$Type";
  private static final String clickEventDirectionName = "ClickEvent$Direction";
  private static final String searchEventTypeName = "SearchEvent$Type";
  private static final String searchEventSourceName = "SearchEvent$Source";
  private static final String launchEventSourceName = "LaunchEvent$Source";
  private static final String launchEventModeName = "LaunchEvent$Mode";
  private static final String elementPackageTypeName = "ElementPackage$Type";
  private static final String elementPackageStatusName = "ElementPackage$Status";
  private static final String resultPackageDomainName = "ResultPackage$Domain";
  private static final String shareEventContentTypeName = "ShareEvent$ContentType";
  private static final String shareEventSourceName = "ShareEvent$Source";
  private static final String shareEventStatusName = "ShareEvent$Status";
  private static final String loginEventActionTypeName = "LoginEvent$ActionType";
  private static final String loginEventSourceName = "LoginEvent$Source";
  private static final String loginEventStatusName = "LoginEvent$Status";
  private static final String loginEventStepName = "LoginEvent$Step";
  private static final String fixAppEventActionName = "FixAppEvent$Action";
  private static final String fixAppEventStatusName = "FixAppEvent$Status";
  private static final String exceptionEventTypeName = "ExceptionEvent$Type";
  private static final String taskEventActionName = "TaskEvent$Action";
  private static final String taskEventStatusName = "TaskEvent$Status";
  private static final String taskEventTriggerName = "TaskEvent$Trigger";
  private static final String urlPackagePageName = "UrlPackage$Page";
  private static final String urlPackageCategoryName = "UrlPackage$Category";
  private static final String showEventActionName = "ShowEvent$Action";
  private static final String showEventSubActionName = "ShowEvent$SubAction";
  private static final String showEventShowTypeName = "ShowEvent$ShowType";

  private EventLogFormatter() {
  }

  /**
   * Summarizes a page node on one labeled line with page and category shown as constant names; a
   * null node gives null, not an empty string.
   */
  private static String formatPageEvent(PageNode pageNode) {
    return pageNode != null
        ? "page:"
        + getPageName(pageNode.page)
        + " category "
        + getCategory(pageNode.category)
        + " subPages "
        + StringUtils4.safeString(pageNode.getSubPages())
        + " params "
        + StringUtils4.safeString(pageNode.getParams())
        + " identity "
        + StringUtils4.safeString(pageNode.identity)
        + " extra name "
        + StringUtils4.safeString(pageNode.pageUrl)
        : null;
  }

  /**
   * Same layout as formatPageEvent without identity and extra name.
   */
  private static String formatPageInfo(LogPage pageInfo) {
    return pageInfo != null
        ? "page:"
        + getPageName(pageInfo.getPage())
        + " category "
        + getCategory(pageInfo.getCategory())
        + " subPages "
        + StringUtils4.safeString(pageInfo.getSubPages())
        + " params "
        + StringUtils4.safeString(pageInfo.getParams())
        : null;
  }

  /**
   * Same layout as formatPageEvent with identity but no extra name, read from the package's
   * fields.
   */
  private static String formatUrlPackage(ClientEvent.UrlPackage urlPackage) {
    return urlPackage != null
        ? "page:"
        + getPageName(urlPackage.page)
        + " category "
        + getCategory(urlPackage.category)
        + " subPages "
        + StringUtils4.safeString(urlPackage.subPages)
        + " params "
        + StringUtils4.safeString(urlPackage.params)
        + " identity "
        + StringUtils4.safeString(urlPackage.identity)
        : null;
  }

  /**
   * Public so callers can name a page code; a code with no matching constant comes back as its
   * decimal string.
   */
  public static String getPageName(int pageType) {
    return lookupConstantName(pageType, urlPackagePageName);
  }

  public static String getCategory(int category) {
    return lookupConstantName(category, urlPackageCategoryName);
  }

  /**
   * The private getters below differ only in which class they search; each returns the constant's
   * name or the code as text.
   */
  private static String getShowAction(int action) {
    return lookupConstantName(action, showEventActionName);
  }

  private static String getShowSubAction(int subAction) {
    return lookupConstantName(subAction, showEventSubActionName);
  }

  private static String getShowType(int showType) {
    return lookupConstantName(showType, showEventShowTypeName);
  }

  private static String getShowStatus(int status) {
    return lookupConstantName(status, showEventStatusName);
  }

  private static String getClickType(int type) {
    return lookupConstantName(type, clickEventTypeName);
  }

  private static String getClickDirection(int direction) {
    return lookupConstantName(direction, clickEventDirectionName);
  }

  private static String getSearchType(int type) {
    return lookupConstantName(type, searchEventTypeName);
  }

  private static String getSearchSource(int searchSource) {
    return lookupConstantName(searchSource, searchEventSourceName);
  }

  private static String getLaunchSource(int launchSource) {
    return lookupConstantName(launchSource, launchEventSourceName);
  }

  private static String getLaunchMode(int launchMode) {
    return lookupConstantName(launchMode, launchEventModeName);
  }

  private static String getElementType(int elementType) {
    return lookupConstantName(elementType, elementPackageTypeName);
  }

  private static String getElementStatus(int elementStatus) {
    return lookupConstantName(elementStatus, elementPackageStatusName);
  }

  private static String getResultDomain(int resultType) {
    return lookupConstantName(resultType, resultPackageDomainName);
  }

  private static String getShareContentType(int contentType) {
    return lookupConstantName(contentType, shareEventContentTypeName);
  }

  private static String getShareSource(int source) {
    return lookupConstantName(source, shareEventSourceName);
  }

  private static String getShareStatus(int status) {
    return lookupConstantName(status, shareEventStatusName);
  }

  private static String getLoginActionType(int actionType) {
    return lookupConstantName(actionType, loginEventActionTypeName);
  }

  private static String getLoginSource(int source) {
    return lookupConstantName(source, loginEventSourceName);
  }

  private static String getLoginStatus(int status) {
    return lookupConstantName(status, loginEventStatusName);
  }

  private static String getLoginStep(int step) {
    return lookupConstantName(step, loginEventStepName);
  }

  private static String getFixAppAction(int action) {
    return lookupConstantName(action, fixAppEventActionName);
  }

  private static String getFixAppStatus(int status) {
    return lookupConstantName(status, fixAppEventStatusName);
  }

  private static String getExceptionType(int exception) {
    return lookupConstantName(exception, exceptionEventTypeName);
  }

  private static String getTaskAction(int action) {
    return lookupConstantName(action, taskEventActionName);
  }

  private static String getTaskStatus(int status) {
    return lookupConstantName(status, taskEventStatusName);
  }

  private static String getTaskTrigger(int trigger) {
    return lookupConstantName(trigger, taskEventTriggerName);
  }

  /**
   * Loads a class such as ClientEvent$ShowEvent$Status by name, scans its public fields, and
   * returns the name of the first field whose int value equals the code. Class.getFields has no
   * fixed order, so if two constants share a value either name may come back. A missing class, a
   * failed field read or no match all end in the decimal string, so 42 gives "42".
   */
  private static String lookupConstantName(int constant, String constantClass) {
    try {
      Class<?> enumClass =
          Class.forName("com.kuaishou.client.log.event.packages.nano.ClientEvent$" + constantClass);

      Field[] fields = enumClass.getFields();
      for (Field field : fields) {
        // The target argument is ignored for static fields; any field whose read throws ends the
        // whole scan through the catch below.
        if (field.getInt(enumClass) == constant) {
          return field.getName();
        }
      }
    } catch (Exception e) {
    }
    return String.valueOf(constant);
  }

  /**
   * A null wrapper gives an empty string. Otherwise Gson writes the wrapper to JSON text,
   * JsonParser reads it back as a tree, and the keys are converted, so a key photoId becomes
   * photo_id.
   */
  private static String formatContentWrapper(ClientContentWrapper.ContentWrapper wrap) {
    if (wrap == null) {
      return "";
    }

    return toSnakeCaseKeys(new JsonParser().parse(new Gson().toJson(wrap)).getAsJsonObject()).toString();
  }

  /**
   * Converts keys only in objects sitting directly in the array and copies every other element,
   * nested arrays included, unchanged; toSnakeCaseKeys applies the same rule to array values.
   */
  private static JsonArray formatJsonArray(JsonArray array) {
    final JsonArray jsonArray = new JsonArray();
    for (int i = 0; i < array.size(); ++i) {
      if (array.get(i).isJsonObject()) {
        jsonArray.add(toSnakeCaseKeys(array.get(i).getAsJsonObject()));
      } else {
        jsonArray.add(array.get(i));
      }
    }
    return jsonArray;
  }

  /**
   * Builds a new object and leaves the input unchanged. Nested objects are converted recursively,
   * arrays have their object elements converted while arrays inside arrays are copied unchanged,
   * and primitives and JSON nulls keep their value under the new key.
   */
  public static JsonObject toSnakeCaseKeys(JsonObject json) {
    JsonObject out = new JsonObject();
    for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
      JsonElement inElem = entry.getValue();
      // Guava splits at each upper-case letter and lowercases it: userId becomes user_id and
      // pageURL becomes page_u_r_l. If two keys convert to the same name, the later one replaces
      // the earlier in out.
      String newKey = CaseFormat.LOWER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, entry.getKey());
      if (inElem.isJsonObject()) {
        out.add(newKey, toSnakeCaseKeys(inElem.getAsJsonObject()));
      } else if (inElem.isJsonArray()) {
        final JsonArray jsonArray = inElem.getAsJsonArray();
        final JsonArray newArray = new JsonArray();
        for (int i = 0; i < jsonArray.size(); ++i) {
          if (jsonArray.get(i).isJsonObject()) {
            newArray.add(toSnakeCaseKeys(jsonArray.get(i).getAsJsonObject()));
          } else {
            newArray.add(jsonArray.get(i));
          }
        }
        out.add(newKey, newArray);
      } else {
        out.add(newKey, inElem);
      }
    }
    return out;
  }
}
