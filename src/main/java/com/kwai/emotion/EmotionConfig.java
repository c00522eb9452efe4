/*
 * Carries the save directory used for emotion files, created through Builder; build copies the
 * value into a fresh instance, so later Builder calls don't change configs already built.
 */
package com.kwai.emotion;

import com.kwai.middleware.azeroth.Azeroth;

public class EmotionConfig {

    private String mSaveDir;

    private EmotionConfig(String saveDir) {
        mSaveDir = saveDir;
    }

    private EmotionConfig() {

    }

    public static Builder create() {
        return new Builder();
    }

    /**
     * Not stored in the config: read from the global Azeroth state on each call.
     */
    public boolean isTestEnv() {
        return Azeroth.get().isTestMode();
    }

    public String getSaveDir() {
        return mSaveDir;
    }

    public static class Builder {

        private final EmotionConfig mConfig;

        private Builder() {
            mConfig = new EmotionConfig();
        }

        public Builder setSaveDir(String saveDir){
            mConfig.mSaveDir = saveDir;
            return this;
        }

        public EmotionConfig build() {
            return new EmotionConfig(mConfig.mSaveDir);
        }
    }
}
