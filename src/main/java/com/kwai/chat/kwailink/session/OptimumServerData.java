/*
 * Holds the list of optimum servers together with the timestamp inherited from ServerData, and
 * converts it to and from JSON. The JSON object has an "optimumServers" array of each server's own
 * JSON string and a "ts" number. toJSONObject writes this format and parseJSONString reads it
 * back.
 */
package com.kwai.chat.kwailink.session;

import android.text.TextUtils;

import com.kwai.chat.components.utils.StringUtils;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 最优服务器地址数据
 */
public class OptimumServerData extends ServerData
{

    /**
     * Null when no servers are known. The getter returns this list itself, so a caller that
     * shuffles it reorders the stored list.
     */
    private List<ServerProfile> mOptimumServers = null;

    public OptimumServerData()
    {
        mOptimumServers = null;
    }

    /**
     * On a parse failure the list is left null and the timestamp is not set from the input.
     */
    public OptimumServerData(String jsonString)
    {
        parseJSONString(jsonString);
    }

    public void setOptimumServers(List<ServerProfile> optimumServers)
    {
        mOptimumServers = optimumServers;
    }

    public List<ServerProfile> getOptimumServers()
    {
        return mOptimumServers;
    }

    @Override
    public String toString()
    {
        return "[optimum servers = " + StringUtils.join(mOptimumServers, ";") + ",timeStamp = " + getTimeStamp() + "]";
    }

    @Override
    public String toJSONString()
    {
        return toJSONObject().toString();
    }

    /**
     * Returns true only when a non-empty string parses and has an "optimumServers" key.
     * getJSONArray throws when the key is missing, so the method returns false and leaves both the
     * list and the timestamp unchanged. An empty array sets the list to null, and blank entries
     * are skipped.
     */
    @Override
    public boolean parseJSONString(String jsonString)
    {
        try
        {
            if (!TextUtils.isEmpty(jsonString))
            {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jArray = jsonObject.getJSONArray("optimumServers");
                if (jArray != null && jArray.length() > 0)
                {
                    mOptimumServers = new ArrayList<>();
                    for (int index = 0; index < jArray.length(); index++)
                    {
                        String serverString = jArray.getString(index);
                        if (serverString != null && !TextUtils.isEmpty(serverString))
                        {
                            ServerProfile tempServer = new ServerProfile(serverString);
                            mOptimumServers.add(tempServer);
                        }
                    }
                }
                else
                {
                    mOptimumServers = null;
                }
                // optLong yields 0 when "ts" is absent, so the timestamp then becomes 0.
                long ts = jsonObject.optLong("ts");
                setTimeStamp(ts);

                return true;
            }
        } catch (Exception e)
        {
            KwaiLinkLog.e("", e);
        }
        return false;
    }

    /**
     * The "optimumServers" key is written only for a non-empty list. An object written with no
     * servers therefore holds only "ts", and parseJSONString returns false on it.
     */
    @Override
    public JSONObject toJSONObject()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            if (mOptimumServers != null && !mOptimumServers.isEmpty())
            {
                JSONArray jArray = new JSONArray();
                for (ServerProfile tempServer : mOptimumServers)
                {
                    if (tempServer != null)
                    {
                        String serverString = tempServer.toJSONString();
                        if (serverString != null && !TextUtils.isEmpty(serverString))
                        {
                            // Each server is stored as a nested JSON string rather than an object,
                            // matching parseJSONString, which reads each element with getString
                            // and passes it to the ServerProfile(String) constructor.
                            jArray.put(serverString);
                        }
                    }
                }

                jsonObject.put("optimumServers", jArray);
            }

            jsonObject.put("ts", getTimeStamp());
        } catch (Exception e)
        {
            KwaiLinkLog.e("", e);
        }
        return jsonObject;
    }
}
