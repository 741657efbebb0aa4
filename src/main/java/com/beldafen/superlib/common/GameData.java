package com.beldafen.superlib.common;

/**
 * Extra game data for ISdkFunc.submitExtendData; no channel here reads any field.
 */
public class GameData {
}
