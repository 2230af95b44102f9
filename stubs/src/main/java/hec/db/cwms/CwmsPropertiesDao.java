/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

import hec.db.DbIoException;
import hec.db.StatelessDao;

import java.util.List;
import java.util.Map;

public interface CwmsPropertiesDao extends StatelessDao {
  String getProperty(DataAccessKey dataAccessKey, String category, String id, String defaultValue, String dbOfficeId)
      throws DbIoException;

  String getProperty(DataAccessKey dataAccessKey, String[] comment, String category, String id, String defaultValue,
      String dbOfficeId) throws DbIoException;

  List<Map<String, String>> getProperties(DataAccessKey dataAccessKey, String category, String idMask)
      throws DbIoException;

  List<Map<String, String>> getProperties(DataAccessKey dataAccessKey, String category, String idMask,
      String dbOfficeIdMask) throws DbIoException;

  void setProperty(DataAccessKey dataAccessKey, String category, String id, String value, String dbOfficeId)
      throws DbIoException;

  void setProperty(DataAccessKey dataAccessKey, String category, String id, String value, String comment,
      String dbOfficeId) throws DbIoException;

  void deleteProperty(DataAccessKey dataAccessKey, String category, String id, String dbOfficeId)
      throws DbIoException;
}
