/*
 * Unchecked exception carrying a message, so throwing it needs no throws clause.
 */
package app.notes;

public class PlayerException extends RuntimeException {
    public PlayerException(String message) {
        super(message);
    }
}
