package com.kwai.player;

/**
 * Stand-in for the vendor player SDK's configuration object (the SDK is not obtainable); the
 * stand-in player keeps the last one it was given.
 */
public class KwaiPlayerConfig {
}
