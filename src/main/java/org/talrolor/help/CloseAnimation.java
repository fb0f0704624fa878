/*
 * Declares an abstract base whose closeMenuAnimation does nothing unless a subclass overrides it.
 */
package org.talrolor.help;

public abstract class CloseAnimation {
	public void closeMenuAnimation() {
	}
}
