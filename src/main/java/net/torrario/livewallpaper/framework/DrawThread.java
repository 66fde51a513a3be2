/*
 * Declares an empty class in the framework package, with no members.
 */
package net.torrario.livewallpaper.framework;

public class DrawThread {
}
