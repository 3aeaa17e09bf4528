// Stand-in for the a5game framework (not available): the game that owns the loop.
package a5game.client;

public interface A5Game {
}
