package com.beldafen.superlib.common;

/**
 * What to share, for the Th and SEA channels' share call; no channel here reads any field.
 */
public class ShareInfoEntity {
}
