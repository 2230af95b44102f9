/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.rating;

import mil.army.usace.hec.metadata.OfficeId;

/** A template's identity: its toString is the template id. */
public interface IRatingTemplate {
  OfficeId getOfficeId();
}
