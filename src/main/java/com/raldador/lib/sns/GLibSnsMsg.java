package com.raldador.lib.sns;

/**
 * A message to share; the channels here read none of it.
 */
public class GLibSnsMsg {
}
