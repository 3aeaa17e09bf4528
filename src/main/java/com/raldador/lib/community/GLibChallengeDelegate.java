package com.raldador.lib.community;

/**
 * Receives a community's challenges; no community here sends any.
 */
public interface GLibChallengeDelegate {
}
