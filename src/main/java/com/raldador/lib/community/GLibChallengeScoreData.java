package com.raldador.lib.community;

/**
 * Data passed to a community; the communities here read none of it.
 */
public class GLibChallengeScoreData {
}
