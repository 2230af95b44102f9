/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.metadata.timeseries;

import mil.army.usace.hec.metadata.DataSetException;

public class DataSetTimeSeriesIllegalArgumentException extends DataSetException {
  public DataSetTimeSeriesIllegalArgumentException(String message) {
    super(message);
  }
}
