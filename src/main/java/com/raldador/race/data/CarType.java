/*
 * Roles a car can take in a race, plus Undefined.
 */
package com.raldador.race.data;

public enum CarType {
	Undefined, Player, Opponent, Passer, Police
}
