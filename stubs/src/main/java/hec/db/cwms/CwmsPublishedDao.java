/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.util.List;
import java.util.Map;

import mil.army.usace.hec.metadata.location.LocationTemplate;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

public interface CwmsPublishedDao extends StatelessDao {
  Map<LocationTemplate, TimeSeriesIdentifier> retrievePublishedTimeSeriesIds(DataAccessKey dataAccessKey,
      String dbOfficeId, List<LocationTemplate> locations, A2WParameter parameter) throws DbIoException;
}
