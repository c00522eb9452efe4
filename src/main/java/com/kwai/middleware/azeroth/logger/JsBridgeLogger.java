/*
 * Turns JSON messages from a JavaScript bridge into log events and hands each one to the logger
 * returned by Azeroth.get().getLogger(). handleMessage reads the envelope's "type" and "data"
 * fields, turns data back into a JSON string, and routes it to one of six private handlers. Each
 * handler parses that string again and fills a builder, using defaults for keys that are missing.
 * Each also attaches the shared serviceName, subBiz, needEncrypt and realtime block as
 * CommonParams before logging the result. Every method catches its own exceptions and rethrows
 * them only when rethrowErrors is true; otherwise the message is dropped without being logged.
 */
package com.kwai.middleware.azeroth.logger;

import android.util.Base64;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.device.CommonUtils;
import com.kwai.middleware.azeroth.device.JsonUtils;
import com.kwai.middleware.azeroth.device.StringUtils2;

public final class JsBridgeLogger {
  public static final String TAG = "JsBridgeLogger";

  /**
   * Keys read from the inner data object. Every handler reads SERVICE_NAME, SUB_BIZ, NEED_ENCRYPT
   * and REALTIME into the CommonParams block.
   */
  public static final String SERVICE_NAME = "serviceName";
  public static final String SUB_BIZ = "subBiz";
  public static final String PAGE = "page";
  public static final String IDENTITY = "identity";
  public static final String ACTION = "action";
  public static final String ACTION_TYPE = "actionType";
  public static final String STATUS = "status";
  public static final String PAGE_TYPE = "pageType";
  public static final String TIME_COST = "timeCost";
  public static final String PARAMS = "params";
  public static final String CONTENT_PACKAGE = "contentPackage";
  public static final String NEED_ENCRYPT = "needEncrypt";
  public static final String REALTIME = "realtime";

  public static final String TYPE = "type";
  public static final String OPERATION_TYPE = "operationType";
  public static final String OPERATION_DIRECTION = "operationDirection";
  public static final String SESSION_ID = "sessionId";

  public static final String KEY = "key";
  public static final String VALUE = "value";

  public static final String MESSAGE = "message";

  public static final String PAYLOAD = "payload";

  /**
   * Same string as TYPE, but read from the outer envelope to choose a handler, while TYPE is read
   * inside data by the task, proto and exception handlers.
   */
  public static final String TYPE_KEY = "type";
  public static final String DATA = "data";

  /**
   * When true, exceptions from parsing, building or logging propagate to the caller; when false,
   * each catch block ends without passing them on.
   */
  public boolean rethrowErrors;

  /**
   * Ties rethrowing to whether Azeroth has logging enabled when this instance is constructed;
   * later changes to that flag do not reach this instance.
   */
  public JsBridgeLogger() {
    this(Azeroth.get().isLogEnabled());
  }

  public JsBridgeLogger(boolean rethrowErrors) {
    this.rethrowErrors = rethrowErrors;
  }

  /**
   * Example: {"type":"addCustomStatEvent","data":{"key":"k"}} passes the string {"key":"k"} to
   * reportCustomStat. A message that is not a JSON object, or a type missing from the switch,
   * throws inside the try, so the caller sees it only when rethrowErrors is set.
   */
  public void handleMessage(String message) {
    try {
      com.google.gson.JsonObject jsonObject = JsonUtils.JSON_PARSER.parseString(message).getAsJsonObject();

      String type = JsonUtils.optString(jsonObject, TYPE_KEY, "");
      // data is turned back into text so that each handler can take a plain string and parse it on
      // its own.
      String data = JsonUtils.optElement(jsonObject, DATA).toString();

      switch (type) {
        case "setCurrentPage":
          setCurrentPage(data);
          break;
        case "addElementShowEvent":
          reportAction(data);
          break;
        case "addTaskEvent":
          reportUserOperation(data);
          break;
        case "addExceptionEvent":
          reportException(data);
          break;
        case "addCustomStatEvent":
          reportCustomStat(data);
          break;
        case "addCustomProtoEvent":
          reportCustomProto(data);
          break;
        default:
          // Caught by the catch below, so an unmapped type is ignored unless rethrowErrors is set.
          throw new IllegalArgumentException("type don't exist mapping");
      }
    } catch (Exception e) {
      Azeroth.get().isLogEnabled();
      if (rethrowErrors) {
        throw e;
      }
    }
  }

  /**
   * Builds a page event with the same identity fallback and emptiness check as
   * LogEvent.Builder.build, which is private and cannot be called from here, so the two must be
   * changed together.
   */
  private void setCurrentPage(String message) {
    try {
      com.google.gson.JsonObject jsonObject = JsonUtils.JSON_PARSER.parseString(message).getAsJsonObject();

      LogSink logger = Azeroth.get().getLogger();
      // A value missing from the JSON keeps the preset set just above it.
      LogEvent.Builder builder = new PageLogValue.PageLogValueBuilder()
        .setIdentity("")
        .setActionType(LogEvent.ActionType.CLICK)
        .setStatus(LogEvent.Status.SUCCESS)
        .setPageType(LogEvent.PageType.NATIVE)
        .setName(JsonUtils.optString(jsonObject, PAGE, ""))
        .setIdentity(JsonUtils.optString(jsonObject, IDENTITY, ""))
        .setActionType(JsonUtils.optString(jsonObject, ACTION_TYPE, LogEvent.ActionType.CLICK))
        .setStatus(JsonUtils.optString(jsonObject, STATUS, LogEvent.Status.SUCCESS))
        .setPageType(JsonUtils.optString(jsonObject, PAGE_TYPE, LogEvent.PageType.NATIVE))
        .setTimeCost(JsonUtils.optLong(jsonObject, TIME_COST))
        .setParams(JsonUtils.optJsonString(jsonObject, PARAMS, ""))
        .setContentPackage(JsonUtils.optJsonString(jsonObject, CONTENT_PACKAGE, ""))
        .setBizInfo(CommonParams.builder()
          .setServiceName(JsonUtils.optString(jsonObject, SERVICE_NAME, ""))
          .setSubBiz(JsonUtils.optString(jsonObject, SUB_BIZ, ""))
          .setNeedEncrypt(JsonUtils.optBoolean(jsonObject, NEED_ENCRYPT))
          .setRealtime(JsonUtils.optBoolean(jsonObject, REALTIME))
          .build());
      // Without an identity the page name is used instead
      if (StringUtils2.isEmpty(builder.identity())) {
        // Example: {"page":"home"} gives name "home" and identity "home"; an explicit
        // "identity":"x" keeps "x".
        builder.setIdentity(builder.name());
      }
      LogEvent event = builder.autoBuild();
      // Name and identity both go through the emptiness check before the event reaches the logger;
      // when neither "page" nor "identity" is given, both are empty strings at this point.
      CommonUtils.checkAllNotEmpty(event.name(), event.identity());
      logger.log(event);
    } catch (Exception e) {
      Azeroth.get().isLogEnabled();
      if (rethrowErrors) {
        throw e;
      }
    }
  }

  /**
   * Element-show event: "action" becomes the action, "params" the params, and "contentPackage" the
   * details. Only the action goes through an emptiness check before logging.
   */
  private void reportAction(String message) {
    try {
      final com.google.gson.JsonObject jsonObject = JsonUtils.JSON_PARSER.parseString(message).getAsJsonObject();

      LogSink logger = Azeroth.get().getLogger();
      BundleLog event = new ElementShowEventValue.ElementShowEventValueBuilder()
        .setAction(JsonUtils.optString(jsonObject, ACTION, ""))
        .setParams(JsonUtils.optJsonString(jsonObject, PARAMS, ""))
        .setDetails(JsonUtils.optJsonString(jsonObject, CONTENT_PACKAGE, ""))
        .setCommonParams(CommonParams.builder()
          .setServiceName(JsonUtils.optString(jsonObject, SERVICE_NAME, ""))
          .setSubBiz(JsonUtils.optString(jsonObject, SUB_BIZ, ""))
          .setNeedEncrypt(JsonUtils.optBoolean(jsonObject, NEED_ENCRYPT))
          .setRealtime(JsonUtils.optBoolean(jsonObject, REALTIME))
          .build())
        .autoBuild();
      CommonUtils.checkNotEmpty(event.getAction());
      logger.log(event);
    } catch (Exception e) {
      Azeroth.get().isLogEnabled();
      if (rethrowErrors) {
        throw e;
      }
    }
  }

  /**
   * Task event whose type, status, operation type and direction fall back to USER_OPERATION,
   * UNKNOWN_STATUS, CLICK and UNKNOWN_OPERATION_DIRECTION, while sessionId, params and
   * contentPackage fall back to empty strings.
   */
  private void reportUserOperation(String message) {
    try {
      com.google.gson.JsonObject jsonObject = JsonUtils.JSON_PARSER.parseString(message).getAsJsonObject();

      LogSink logger = Azeroth.get().getLogger();
      // As in setCurrentPage, a value missing from the JSON keeps the constant set before it.
      TaskLog event = new TaskLogValue.TaskLogValueBuilder()
        .setType("USER_OPERATION")
        .setStatus("UNKNOWN_STATUS")
        .setOperationType("CLICK")
        .setOperationDirection("UNKNOWN_OPERATION_DIRECTION")
        .setAction(JsonUtils.optString(jsonObject, ACTION, ""))
        .setType(JsonUtils.optString(jsonObject, TYPE, "USER_OPERATION"))
        .setStatus(JsonUtils.optString(jsonObject, STATUS, "UNKNOWN_STATUS"))
        .setOperationType(JsonUtils.optString(jsonObject, OPERATION_TYPE, "CLICK"))
        .setOperationDirection(JsonUtils.optString(jsonObject, OPERATION_DIRECTION, "UNKNOWN_OPERATION_DIRECTION"))
        .setSessionId(JsonUtils.optString(jsonObject, SESSION_ID, ""))
        .setParams(JsonUtils.optJsonString(jsonObject, PARAMS, ""))
        .setDetails(JsonUtils.optJsonString(jsonObject, CONTENT_PACKAGE, ""))
        .setCommonParams(CommonParams.builder()
          .setServiceName(JsonUtils.optString(jsonObject, SERVICE_NAME, ""))
          .setSubBiz(JsonUtils.optString(jsonObject, SUB_BIZ, ""))
          .setNeedEncrypt(JsonUtils.optBoolean(jsonObject, NEED_ENCRYPT))
          .setRealtime(JsonUtils.optBoolean(jsonObject, REALTIME))
          .build())
        .build();
      // Only the action is required.
      CommonUtils.checkAllNotEmpty(event.getAction());
      logger.log(event);
    } catch (Exception e) {
      Azeroth.get().isLogEnabled();
      if (rethrowErrors) {
        throw e;
      }
    }
  }

  /**
   * Key/value stat event. No field goes through a check before logging, so a missing "key" is
   * passed on as the empty default.
   */
  private void reportCustomStat(String message) {
    try {
      com.google.gson.JsonObject jsonObject = JsonUtils.JSON_PARSER.parseString(message).getAsJsonObject();

      LogSink logger = Azeroth.get().getLogger();
      KeyValueLog event = KeyValueLog.builder()
        .setKey(JsonUtils.optString(jsonObject, KEY, ""))
        .setValue(JsonUtils.optJsonString(jsonObject, VALUE, ""))
        .setCommonParams(CommonParams.builder()
          .setServiceName(JsonUtils.optString(jsonObject, SERVICE_NAME, ""))
          .setSubBiz(JsonUtils.optString(jsonObject, SUB_BIZ, ""))
          .setNeedEncrypt(JsonUtils.optBoolean(jsonObject, NEED_ENCRYPT))
          .setRealtime(JsonUtils.optBoolean(jsonObject, REALTIME))
          .build())
        .build();
      logger.log(event);
    } catch (Exception e) {
      Azeroth.get().isLogEnabled();
      if (rethrowErrors) {
        throw e;
      }
    }
  }

  /**
   * Binary event: "payload" must be Base64 text and is decoded with flag 0, Base64.DEFAULT.
   * Malformed Base64 makes Base64.decode throw IllegalArgumentException, which the catch below
   * handles. A missing payload decodes to an empty array, which the payload check then receives.
   */
  private void reportCustomProto(String message) {
    try {
      com.google.gson.JsonObject jsonObject = JsonUtils.JSON_PARSER.parseString(message).getAsJsonObject();

      LogSink logger = Azeroth.get().getLogger();
      BinaryLog event = new BinaryLogValue.BinaryLogValueBuilder()
        .setType(JsonUtils.optString(jsonObject, TYPE, ""))
        .setPayload(Base64.decode(JsonUtils.optString(jsonObject, PAYLOAD, ""), 0))
        .setCommonParams(CommonParams.builder()
          .setServiceName(JsonUtils.optString(jsonObject, SERVICE_NAME, ""))
          .setSubBiz(JsonUtils.optString(jsonObject, SUB_BIZ, ""))
          .setNeedEncrypt(JsonUtils.optBoolean(jsonObject, NEED_ENCRYPT))
          .setRealtime(JsonUtils.optBoolean(jsonObject, REALTIME))
          .build())
        .build();
      CommonUtils.checkNotEmpty(event.type());
      CommonUtils.checkNotEmpty(event.payload());
      logger.log(event);
    } catch (Exception e) {
      Azeroth.get().isLogEnabled();
      if (rethrowErrors) {
        throw e;
      }
    }
  }

  /**
   * Exception event that takes its message and type from the JSON. As in reportCustomStat, neither
   * field goes through an emptiness check before logging.
   */
  private void reportException(String message) {
    try {
      com.google.gson.JsonObject jsonObject = JsonUtils.JSON_PARSER.parseString(message).getAsJsonObject();

      LogSink logger = Azeroth.get().getLogger();
      ExceptionLog event = ExceptionLog.builder()
        .setMessage(JsonUtils.optString(jsonObject, MESSAGE, ""))
        .setType(JsonUtils.optString(jsonObject, TYPE, ""))
        .setCommonParams(CommonParams.builder()
          .setServiceName(JsonUtils.optString(jsonObject, SERVICE_NAME, ""))
          .setSubBiz(JsonUtils.optString(jsonObject, SUB_BIZ, ""))
          .setNeedEncrypt(JsonUtils.optBoolean(jsonObject, NEED_ENCRYPT))
          .setRealtime(JsonUtils.optBoolean(jsonObject, REALTIME))
          .build())
        .build();
      logger.log(event);
    } catch (Exception e) {
      Azeroth.get().isLogEnabled();
      if (rethrowErrors) {
        throw e;
      }
    }
  }
}
