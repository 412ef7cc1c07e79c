// Part of the server replacement in stubs/server, which stands in for the school's learning server.
package stubserver;

/**
 * Answers one route. Return {@code Reply.ok(data)} (the usual envelope), any other Reply, or any other
 * object (written as JSON as it is). Throw {@link ApiError} for an error answer.
 */
@FunctionalInterface
public interface Handler {
    Object handle(Request req) throws Exception;
}
