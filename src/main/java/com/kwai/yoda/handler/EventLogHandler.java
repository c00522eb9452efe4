/*
 * Routes one JavaScript logging request to the Azeroth log sink. The request is parsed with Gson,
 * and its type string picks one of six event kinds. Its data member is serialized again and parsed
 * as that kind's parameters, which fill a builder with the event fields and the shared business
 * fields before the sink logs the result. A failure can pass through three catch levels: the
 * case's own, the dispatch level, and the outermost, which turns anything still thrown into error
 * 125013. Whether a failure gets past the first two levels depends on the logger's rethrowErrors
 * flag.
 */
package com.kwai.yoda.handler;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.device.CommonUtils;
import com.kwai.middleware.azeroth.device.JsonUtils;
import com.kwai.middleware.azeroth.device.StringUtils2;
import com.kwai.middleware.azeroth.logger.BinaryLog;
import com.kwai.middleware.azeroth.logger.BinaryLogValue;
import com.kwai.middleware.azeroth.logger.BundleLog;
import com.kwai.middleware.azeroth.logger.CommonParams;
import com.kwai.middleware.azeroth.logger.ElementShowEventValue;
import com.kwai.middleware.azeroth.logger.ExceptionLog;
import com.kwai.middleware.azeroth.logger.JsBridgeLogger;
import com.kwai.middleware.azeroth.logger.KeyValueLog;
import com.kwai.middleware.azeroth.logger.LogEvent;
import com.kwai.middleware.azeroth.logger.LogSink;
import com.kwai.middleware.azeroth.logger.PageLogValue;
import com.kwai.middleware.azeroth.logger.TaskLog;
import com.kwai.middleware.azeroth.logger.TaskLogValue;
import com.kwai.yoda.bridge.YodaException;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventLogHandler extends JsApiBase {
  /**
   * Shared by every instance of the handler. Only its rethrowErrors flag is read here, to decide
   * whether a reported failure is passed upward.
   */
  private static final JsBridgeLogger logger = new JsBridgeLogger(true);

  @Override
  public final JSONObject handle(String data) throws JSONException, YodaException {
    try {
      try {
        // Input that is not a JSON object makes getAsJsonObject throw, and that lands in the
        // dispatch-level catch, not in any case's catch.
        JsonObject jsonObject = JsonUtils.JSON_PARSER.parseString(data).getAsJsonObject();
        // A missing type yields the empty string, which matches no case and so reaches the default
        // branch.
        String type = JsonUtils.optString(jsonObject, "type", "");
        // The data member is turned back into JSON text so that each case can parse it again as
        // its own parameter object.
        String value = JsonUtils.optElement(jsonObject, "data").toString();
        switch (type) {
          // Element show event: it takes action, params and contentPackage (as details), plus the
          // business fields read by every case: serviceName, subBiz, needEncrypt and realtime.
          case "addElementShowEvent":
            try {
              JsonObject paramsJson = JsonUtils.JSON_PARSER.parseString(value).getAsJsonObject();
              LogSink logSink = Azeroth.get().getLogger();
              BundleLog showEvent = new ElementShowEventValue.ElementShowEventValueBuilder()
                  .setAction(JsonUtils.optString(paramsJson, "action", ""))
                  .setParams(JsonUtils.optJsonString(paramsJson, "params", ""))
                  .setDetails(JsonUtils.optJsonString(paramsJson, "contentPackage", ""))
                  .setCommonParams(CommonParams.builder().setServiceName(JsonUtils.optString(paramsJson, "serviceName", ""))
                      .setSubBiz(JsonUtils.optString(paramsJson, "subBiz", ""))
                      .setNeedEncrypt(JsonUtils.optBoolean(paramsJson, "needEncrypt"))
                      .setRealtime(JsonUtils.optBoolean(paramsJson, "realtime"))
                      .build())
                  .autoBuild();
              // The action is checked after the event is built and before it is logged, so a
              // failing check prevents the log call.
              CommonUtils.checkNotEmpty(showEvent.getAction());
              logSink.log(showEvent);
            }  catch (Exception e) {
              // Each case reports the error to Azeroth and rethrows only when the flag is set.
              // With the flag set, the dispatch-level catch reports the same failure a second
              // time, and the outermost catch then turns it into an error result.
              Azeroth.get().reportError();
              if (logger.rethrowErrors) {
                throw e;
              }
            }
            break;
          case "addTaskEvent":
            try {
              JsonObject paramsJson = JsonUtils.JSON_PARSER.parseString(value).getAsJsonObject();
              LogSink logSink = Azeroth.get().getLogger();
              // The first four setters install defaults that the payload-driven setters below
              // overwrite with the same defaults. A payload of only {"action":"tap"} therefore
              // ends with type USER_OPERATION, status UNKNOWN_STATUS, operation type CLICK and
              // direction UNKNOWN_OPERATION_DIRECTION.
              TaskLog taskEvent = new TaskLogValue.TaskLogValueBuilder()
                  .setType("USER_OPERATION")
                  .setStatus("UNKNOWN_STATUS")
                  .setOperationType("CLICK")
                  .setOperationDirection("UNKNOWN_OPERATION_DIRECTION")
                  .setAction(JsonUtils.optString(paramsJson, "action", ""))
                  .setType(JsonUtils.optString(paramsJson, "type", "USER_OPERATION"))
                  .setStatus(JsonUtils.optString(paramsJson, "status", "UNKNOWN_STATUS"))
                  .setOperationType(JsonUtils.optString(paramsJson, "operationType", "CLICK"))
                  .setOperationDirection(JsonUtils.optString(paramsJson, "operationDirection", "UNKNOWN_OPERATION_DIRECTION"))
                  .setSessionId(JsonUtils.optString(paramsJson, "sessionId", ""))
                  .setParams(JsonUtils.optJsonString(paramsJson, "params", ""))
                  .setDetails(JsonUtils.optJsonString(paramsJson, "contentPackage", ""))
                  .setCommonParams(CommonParams.builder().setServiceName(JsonUtils.optString(paramsJson, "serviceName", ""))
                      .setSubBiz(JsonUtils.optString(paramsJson, "subBiz", ""))
                      .setNeedEncrypt(JsonUtils.optBoolean(paramsJson, "needEncrypt"))
                      .setRealtime(JsonUtils.optBoolean(paramsJson, "realtime"))
                      .build()).build();
              // Only the action is checked; sessionId, params and details may be empty.
              CommonUtils.checkAllNotEmpty(taskEvent.getAction());
              logSink.log(taskEvent);
            } catch (Exception e) {
              Azeroth.get().reportError();
              if (logger.rethrowErrors) {
                throw e;
              }
            }
            break;
          // Page event: page supplies the name, and identity, actionType, status, pageType and
          // timeCost replace the defaults set first.
          case "setCurrentPage":
            try {
              JsonObject paramsJson = JsonUtils.JSON_PARSER.parseString(value).getAsJsonObject();
              LogSink logSink = Azeroth.get().getLogger();
              LogEvent.Builder status = new PageLogValue.PageLogValueBuilder()
                  .setIdentity("")
                  .setActionType("CLICK")
                  .setStatus("SUCCESS")
                  .setPageType("NATIVE")
                  .setName(JsonUtils.optString(paramsJson, "page", ""))
                  .setIdentity(JsonUtils.optString(paramsJson, "identity", ""))
                  .setActionType(JsonUtils.optString(paramsJson, "actionType", "CLICK"))
                  .setStatus(JsonUtils.optString(paramsJson, "status", "SUCCESS"))
                  .setPageType(JsonUtils.optString(paramsJson, "pageType", "NATIVE"))
                  .setTimeCost(JsonUtils.optLong(paramsJson, "timeCost"))
                  .setParams(JsonUtils.optJsonString(paramsJson, "params", ""))
                  .setContentPackage(JsonUtils.optJsonString(paramsJson, "contentPackage", ""))
                  .setBizInfo(CommonParams.builder().setServiceName(JsonUtils.optString(paramsJson, "serviceName", ""))
                      .setSubBiz(JsonUtils.optString(paramsJson, "subBiz", ""))
                      .setNeedEncrypt(JsonUtils.optBoolean(paramsJson, "needEncrypt"))
                      .setRealtime(JsonUtils.optBoolean(paramsJson, "realtime"))
                      .build());
              // Without an identity, the page name is used in its place, so {"page":"home"} logs
              // both name and identity as home.
              if (StringUtils2.isEmpty(status.identity())) {
                status.setIdentity(status.name());
              }
              LogEvent finalEvent = status.autoBuild();
              // Both values must pass this check. An empty page name also leaves the identity
              // empty, because the identity was copied from the name.
              CommonUtils.checkAllNotEmpty(finalEvent.name(), finalEvent.identity());
              logSink.log(finalEvent);
            } catch (Exception e) {
              Azeroth.get().reportError();
              if (logger.rethrowErrors) {
                throw e;
              }
            }
            break;
          // Key-value stat event. Unlike the cases above, nothing checks the key for emptiness
          // before logging.
          case "addCustomStatEvent":
            try {
              JsonObject paramsJson = JsonUtils.JSON_PARSER.parseString(value).getAsJsonObject();
              LogSink logSink = Azeroth.get().getLogger();
              logSink.log(KeyValueLog.builder()
                  .setKey(JsonUtils.optString(paramsJson, "key", ""))
                  .setValue(JsonUtils.optJsonString(paramsJson, "value", ""))
                  .setCommonParams(CommonParams.builder().setServiceName(JsonUtils.optString(paramsJson, "serviceName", ""))
                      .setSubBiz(JsonUtils.optString(paramsJson, "subBiz", ""))
                      .setNeedEncrypt(JsonUtils.optBoolean(paramsJson, "needEncrypt"))
                      .setRealtime(JsonUtils.optBoolean(paramsJson, "realtime"))
                      .build())
                  .build());
            } catch (Exception e) {
              Azeroth.get().reportError();
              if (logger.rethrowErrors) {
                throw e;
              }
            }
            break;
          // Exception event built from message and type, logged with no emptiness check.
          case "addExceptionEvent":
            try {
              JsonObject paramsJson = JsonUtils.JSON_PARSER.parseString(value).getAsJsonObject();
              LogSink logSink = Azeroth.get().getLogger();
              logSink.log(ExceptionLog.builder()
                  .setMessage(JsonUtils.optString(paramsJson, "message", ""))
                  .setType(JsonUtils.optString(paramsJson, "type", ""))
                  .setCommonParams(CommonParams.builder().setServiceName(JsonUtils.optString(paramsJson, "serviceName", ""))
                      .setSubBiz(JsonUtils.optString(paramsJson, "subBiz", ""))
                      .setNeedEncrypt(JsonUtils.optBoolean(paramsJson, "needEncrypt"))
                      .setRealtime(JsonUtils.optBoolean(paramsJson, "realtime"))
                      .build())
                  .build());
            } catch (Exception e) {
              Azeroth.get().reportError();
              if (logger.rethrowErrors) {
                throw e;
              }
            }
            break;
          // Binary event whose payload arrives as Base64 text.
          case "addCustomProtoEvent":
            try {
              JsonObject paramsJson = JsonUtils.JSON_PARSER.parseString(value).getAsJsonObject();
              LogSink logSink = Azeroth.get().getLogger();
              // Base64.decode with DEFAULT throws IllegalArgumentException on malformed input, and
              // the catch below handles it. A missing payload decodes from the empty string to an
              // empty array.
              BinaryLog protoEvent = new BinaryLogValue.BinaryLogValueBuilder()
                  .setType(JsonUtils.optString(paramsJson, "type", ""))
                  .setPayload(Base64.decode(JsonUtils.optString(paramsJson, "payload", ""), Base64.DEFAULT))
                  .setCommonParams(CommonParams.builder().setServiceName(JsonUtils.optString(paramsJson, "serviceName", ""))
                      .setSubBiz(JsonUtils.optString(paramsJson, "subBiz", ""))
                      .setNeedEncrypt(JsonUtils.optBoolean(paramsJson, "needEncrypt"))
                      .setRealtime(JsonUtils.optBoolean(paramsJson, "realtime"))
                      .build())
                  .autoBuild();
              // The type and the decoded payload are both checked before logging.
              CommonUtils.checkNotEmpty(protoEvent.type());
              CommonUtils.checkNotEmpty(protoEvent.payload());
              logSink.log(protoEvent);
            } catch (Exception e) {
              Azeroth.get().reportError();
              if (logger.rethrowErrors) {
                throw e;
              }
            }
            break;
          default:
            // An unmatched type, including the empty default, throws here and is handled by the
            // dispatch-level catch, not by any case's catch.
            throw new IllegalArgumentException("type don't exist mapping");
        }
      } catch (Exception e) {
        // Reached for parse failures, unknown types and failures rethrown by a case. When the flag
        // is clear, all of these are swallowed and success is returned even though nothing was
        // logged.
        Azeroth.get().reportError();
        if (logger.rethrowErrors) {
          throw e;
        }
      }
      return successResult();
    } catch (Exception e) {
      // Anything still propagating becomes error 125013 carrying the exception's message.
      return errorResult(125013, e.getMessage());
    }
  }
}
