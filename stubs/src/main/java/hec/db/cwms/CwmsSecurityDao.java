/* Stand-in for the host database-access framework: only what the CDA plug-in calls. */
package hec.db.cwms;

import hec.data.authorization.UserGroupList;
import hec.data.session.SessionInfo;
import hec.data.tx.DescriptionTx;
import hec.db.DbIoException;
import hec.db.StatelessDao;
import hec.security.UserProfile;

import java.sql.Connection;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Set;

import mil.army.usace.hec.metadata.OfficeId;

public interface CwmsSecurityDao extends StatelessDao {
  void password(Connection conn, String userName, String password) throws DbIoException;

  boolean canWrite(Connection conn) throws DbIoException;

  boolean canCreateTimeSeries(Connection conn) throws DbIoException;

  boolean canReadTimeSeries(Connection conn, DescriptionTx tsDescription) throws DbIoException;

  boolean canWriteTimeSeries(Connection conn, DescriptionTx tsDescription) throws DbIoException;

  String getUserOfficeId(Connection conn) throws DbIoException;

  void setSessionOfficeId(Connection conn, String dbOfficeId) throws DbIoException;

  void getUserOfficeData(Connection conn, String[] dbOfficeId, String[] officeName) throws DbIoException;

  void createUser(Connection conn, String userName, List<String> userGroupList, String dbOfficeId) throws DbIoException;

  void updateUserData(Connection conn, String userName, String fullName, String org, String office, String phone, String email) throws DbIoException;

  void deleteUser(Connection conn, String userName) throws DbIoException;

  void lockUser(Connection conn, String userName, String dbOfficeId) throws DbIoException;

  void unlockUser(Connection conn, String userName, String dbOfficeId) throws DbIoException;

  void addUserToGroup(Connection conn, String username, String dbOfficeId, String groupName) throws DbIoException;

  void removeUserFromGroup(Connection conn, String username, String dbOfficeId, String groupName) throws DbIoException;

  UserGroupList getUserPrivilegeGroups(Connection conn, String userName, String dbOfficeId) throws DbIoException;

  UserGroupList getCurrentUserAssignedPrivilegeGroups(Connection conn, String dbOfficeId) throws DbIoException;

  String getUserState(Connection conn, String userName, String dbOfficeId) throws DbIoException;

  void storePrivilegeGroups(Connection conn, String userName, UserGroupList groupsList) throws DbIoException;

  String getDbOfficeId(Connection conn) throws DbIoException;

  String getDbOfficeName(Connection conn) throws DbIoException;

  String getCwmsPermissions(Connection conn, String dbOfficeId) throws DbIoException;

  List<String> getCwmsPermissions(Connection conn, String dbOfficeId, boolean getAllPermissions) throws DbIoException;

  List<String> getDBUsers(Connection conn, String dbOfficeId) throws DbIoException;

  Set<String> getOfficeIdSetForAssignedUserPrivilegeGroups(Connection conn, String userId, String dbOfficeId) throws DbIoException;

  SessionInfo setApplicationLogin(Connection conn, Long edipi, String applicationName, String hostName, String loginServerUrl, String dbOfficeId) throws DbIoException;

  SessionInfo setApplicationLogout(Connection conn, String uuid) throws DbIoException;

  void setApplicationSession(Connection conn, String uuid, String sessionKey) throws DbIoException;

  ZonedDateTime getCurrentDatabaseTime(Connection conn) throws DbIoException;

  List<OfficeId> getOffices(Connection conn) throws DbIoException;

  List<OfficeId> getOffices(DataAccessKey dataAccessKey) throws DbIoException;

  String getCurrentUserId(DataAccessKey dataAccessKey) throws DbIoException;

  UserProfile getCurrentUserProfile(DataAccessKey dataAccessKey) throws DbIoException;
}
