/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata;

import java.time.Instant;

/** A span of time; a null start or end leaves that side open. */
public record TimeWindow(Instant start, Instant end) {
}
