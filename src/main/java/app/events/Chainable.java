/*
 * Links one Chainable to another through its accept method.
 */
package app.events;

public interface Chainable {
    void accept(Chainable chainable);
}
