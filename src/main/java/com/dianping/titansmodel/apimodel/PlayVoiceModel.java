package com.dianping.titansmodel.apimodel;

/**
 * The page's arguments of playVoice, as the performer receives them.
 */
public class PlayVoiceModel {
}
