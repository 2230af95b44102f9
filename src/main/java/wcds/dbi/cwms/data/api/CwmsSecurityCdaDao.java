/*
 * Serves CwmsSecurityDao requests through the CWMS Data API, where only the three DataAccessKey
 * methods reach the server. getOffices lists offices, and getCurrentUserId and
 * getCurrentUserProfile read the signed-in user's profile. Every method that takes a JDBC
 * Connection ignores it and throws UnsupportedRequestException, whose message names the method.
 * The class keeps no fields: each working method creates its own controller, gets connection info
 * from the key, and rethrows any IOException through wrapIOException.
 */
package wcds.dbi.cwms.data.api;

import hec.data.authorization.UserGroupList;
import hec.data.session.SessionInfo;
import hec.data.tx.DescriptionTx;
import hec.db.DbIoException;
import hec.db.cwms.CwmsSecurityDao;
import hec.db.cwms.DataAccessKey;
import hec.security.UserProfile;

import java.io.IOException;
import java.sql.Connection;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.controllers.OfficeController;
import mil.army.usace.hec.cwms.data.api.client.controllers.UserProfileController;
import mil.army.usace.hec.cwms.data.api.client.model.User;
import mil.army.usace.hec.metadata.OfficeId;

import rma.services.annotations.ServiceProvider;

/**
 * Registered as the CwmsSecurityDao provider under the "db-cda" path. Having no state, one
 * instance can serve calls for different DataAccessKeys.
 */
@ServiceProvider(
        service = CwmsSecurityDao.class,
        path = "db-cda"
)
public final class CwmsSecurityCdaDao extends CwmsDaoImpl implements CwmsSecurityDao
{
    /**
     * The Connection and the credentials are never read; the call fails before any work is done.
     */
    @Override
    public void password(Connection conn, String userName, String password) throws DbIoException
    {
        throw new UnsupportedRequestException("password is not yet supported by CDA Client");
    }

    @Override
    public boolean canWrite(Connection conn) throws DbIoException
    {
        throw new UnsupportedRequestException("canWrite is not yet supported by CDA Client");
    }

    @Override
    public boolean canCreateTimeSeries(Connection conn) throws DbIoException
    {
        throw new UnsupportedRequestException("canCreateTimeSeries is not yet supported by CDA Client");
    }

    @Override
    public boolean canReadTimeSeries(Connection conn, DescriptionTx tsDescription) throws DbIoException
    {
        throw new UnsupportedRequestException("canReadTimeSeries is not yet supported by CDA Client");
    }

    @Override
    public boolean canWriteTimeSeries(Connection conn, DescriptionTx tsDescription) throws DbIoException
    {
        throw new UnsupportedRequestException("canWriteTimeSeries is not yet supported by CDA Client");
    }

    @Override
    public String getUserOfficeId(Connection conn) throws DbIoException
    {
        throw new UnsupportedRequestException("getUserOfficeId is not yet supported by CDA Client");
    }

    @Override
    public void setSessionOfficeId(Connection conn, String dbOfficeId) throws DbIoException
    {
        throw new UnsupportedRequestException("setSessionOfficeId is not yet supported by CDA Client");
    }

    @Override
    public void getUserOfficeData(Connection conn, String[] dbOfficeId, String[] officeName) throws DbIoException
    {
        throw new UnsupportedRequestException("getUserOfficeData is not yet supported by CDA Client");
    }

    @Override
    public void createUser(Connection conn, String userName, List<String> userGroupList, String dbOfficeId) throws DbIoException
    {
        throw new UnsupportedRequestException("createUser is not yet supported by CDA Client");
    }

    @Override
    public void updateUserData(Connection conn, String userName, String fullName, String org, String office, String phone, String email) throws DbIoException
    {
        throw new UnsupportedRequestException("updateUserData is not yet supported by CDA Client");
    }

    @Override
    public void deleteUser(Connection conn, String userName) throws DbIoException
    {
        throw new UnsupportedRequestException("deleteUser is not yet supported by CDA Client");
    }

    @Override
    public void lockUser(Connection conn, String userName, String dbOfficeId) throws DbIoException
    {
        throw new UnsupportedRequestException("lockUser is not yet supported by CDA Client");
    }

    @Override
    public void unlockUser(Connection conn, String userName, String dbOfficeId) throws DbIoException
    {
        throw new UnsupportedRequestException("unlockUser is not yet supported by CDA Client");
    }

    @Override
    public void addUserToGroup(Connection conn, String username, String dbOfficeId, String groupName) throws DbIoException
    {
        throw new UnsupportedRequestException("addUserToGroup is not yet supported by CDA Client");
    }

    @Override
    public void removeUserFromGroup(Connection conn, String username, String dbOfficeId, String groupName) throws DbIoException
    {
        throw new UnsupportedRequestException("removeUserFromGroup is not yet supported by CDA Client");
    }

    @Override
    public UserGroupList getUserPrivilegeGroups(Connection conn, String userName, String dbOfficeId) throws DbIoException
    {
        throw new UnsupportedRequestException("getUserPrivilegeGroups is not yet supported by CDA Client");
    }

    @Override
    public UserGroupList getCurrentUserAssignedPrivilegeGroups(Connection conn, String dbOfficeId) throws DbIoException
    {
        throw new UnsupportedRequestException("getCurrentUserAssignedPrivilegeGroups is not yet supported by CDA Client");
    }

    @Override
    public String getUserState(Connection conn, String userName, String dbOfficeId) throws DbIoException
    {
        throw new UnsupportedRequestException("getUserState is not yet supported by CDA Client");
    }

    @Override
    public void storePrivilegeGroups(Connection conn, String userName, UserGroupList groupsList) throws DbIoException
    {
        throw new UnsupportedRequestException("storePrivilegeGroups is not yet supported by CDA Client");
    }

    @Override
    public String getDbOfficeId(Connection conn) throws DbIoException
    {
        throw new UnsupportedRequestException("getDbOfficeId is not yet supported by CDA Client");
    }

    @Override
    public String getDbOfficeName(Connection conn) throws DbIoException
    {
        throw new UnsupportedRequestException("getDbOfficeName is not yet supported by CDA Client");
    }

    @Override
    public String getCwmsPermissions(Connection conn, String dbOfficeId) throws DbIoException
    {
        throw new UnsupportedRequestException("getCwmsPermissions is not yet supported by CDA Client");
    }

    /**
     * Both getCwmsPermissions overloads use the same message, so the exception text does not tell
     * which overload was called.
     */
    @Override
    public List<String> getCwmsPermissions(Connection conn, String dbOfficeId, boolean getAllPermissions) throws DbIoException
    {
        throw new UnsupportedRequestException("getCwmsPermissions is not yet supported by CDA Client");
    }

    @Override
    public List<String> getDBUsers(Connection conn, String dbOfficeId) throws DbIoException
    {
        throw new UnsupportedRequestException("getDBUsers is not yet supported by CDA Client");
    }

    @Override
    public Set<String> getOfficeIdSetForAssignedUserPrivilegeGroups(Connection conn, String userId, String dbOfficeId) throws DbIoException
    {
        throw new UnsupportedRequestException("getOfficeIdSetForAssignedUserPrivilegeGroups is not yet supported by CDA Client");
    }

    /**
     * The login, logout and session methods all fail alike, so no SessionInfo is ever returned by
     * this provider.
     */
    @Override
    public SessionInfo setApplicationLogin(Connection conn, Long edipi, String applicationName, String hostName, String loginServerUrl, String dbOfficeId) throws DbIoException
    {
        throw new UnsupportedRequestException("setApplicationLogin is not yet supported by CDA Client");
    }

    @Override
    public SessionInfo setApplicationLogout(Connection conn, String uuid) throws DbIoException
    {
        throw new UnsupportedRequestException("setApplicationLogout is not yet supported by CDA Client");
    }

    @Override
    public void setApplicationSession(Connection conn, String uuid, String sessionKey) throws DbIoException
    {
        throw new UnsupportedRequestException("setApplicationSession is not yet supported by CDA Client");
    }

    @Override
    public ZonedDateTime getCurrentDatabaseTime(Connection conn) throws DbIoException
    {
        throw new UnsupportedRequestException("getCurrentDatabaseTime is not yet supported by CDA Client");
    }

    /**
     * Only this Connection overload throws; callers that need the office list from this provider
     * must use the DataAccessKey overload below.
     */
    @Override
    public List<OfficeId> getOffices(Connection conn) throws DbIoException
    {
        throw new UnsupportedRequestException("getOffices is not yet supported by CDA Client");
    }

    @Override
    public List<OfficeId> getOffices(DataAccessKey dataAccessKey) throws DbIoException
    {
        try
        {
            // A new controller is built on every call, since this class holds no controller field.
            OfficeController officeController = new OfficeController();
            // Each office returned by the server becomes an OfficeId made from its name, long
            // name, type and reports-to office, kept in the controller's order.
            return officeController.retrieveOffices(getApiConnectionInfo(dataAccessKey)).stream()
                    .map(o -> new OfficeId(o.getName(), o.getLongName(), o.getType(), o.getReportsTo()))
                    .collect(Collectors.toList());
        }
        catch (IOException e)
        {
            throw wrapIOException(e);
        }
    }

    @Override
    public String getCurrentUserId(DataAccessKey dataAccessKey) throws DbIoException
    {
        try
        {
            // This fetches the whole current-user profile and keeps only the user name, so calling
            // both this method and getCurrentUserProfile makes two requests.
            UserProfileController userProfileController = new UserProfileController();
            return userProfileController.retrieveCurrentUserProfile(getApiConnectionInfo(dataAccessKey)).getUserName();
        }
        catch (IOException ex)
        {
            throw wrapIOException(ex);
        }
    }

    @Override
    public UserProfile getCurrentUserProfile(DataAccessKey dataAccessKey) throws DbIoException
    {
        try
        {
            UserProfileController userProfileController = new UserProfileController();
            User user = userProfileController.retrieveCurrentUserProfile(getApiConnectionInfo(dataAccessKey));
            // Only the user name and principal are copied into the UserProfile; any other fields
            // on User are dropped.
            return new UserProfile(user.getUserName(), user.getPrincipal());
        }
        catch (IOException ex)
        {
            throw wrapIOException(ex);
        }
    }
}
