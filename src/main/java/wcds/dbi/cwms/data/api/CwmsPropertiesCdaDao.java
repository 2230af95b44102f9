/*
 * Reads, lists, stores and deletes named property values on a CWMS Data API server for callers of
 * the CwmsPropertiesDao interface. Each method turns its arguments into a PropertyEndpointInput
 * request and sends it through the one PropertyController this instance holds, passing connection
 * info derived from the caller's DataAccessKey. It then maps the reply back to plain strings or
 * maps. The shorter overloads only fill in a default, a "*" office mask or a null comment, and
 * delegate. Any IOException from the controller is caught and rethrown through wrapIOException.
 */
package wcds.dbi.cwms.data.api;

import hec.db.DbIoException;
import hec.db.cwms.CwmsPropertiesDao;
import hec.db.cwms.DataAccessKey;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.controllers.PropertyController;
import mil.army.usace.hec.cwms.data.api.client.controllers.PropertyEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.model.Property;

import rma.services.annotations.ServiceProvider;

/**
 * Registered as the CwmsPropertiesDao provider under the "db-cda" path, beside the other
 * CDA-backed DAOs in this package that use the same path.
 */
@ServiceProvider(
        service = CwmsPropertiesDao.class,
        path = "db-cda"
)
public final class CwmsPropertiesCdaDao extends CwmsDaoImpl implements CwmsPropertiesDao
{
    /**
     * Created once per DAO and reused by every call; the connection info is passed on each call
     * rather than stored in this class.
     */
    private final PropertyController _propertyController;

    public CwmsPropertiesCdaDao()
    {
        super();
        _propertyController = new PropertyController();
    }

    @Override
    public String getProperty(DataAccessKey dataAccessKey, String category, String id, String defaultValue, String dbOfficeId) throws DbIoException
    {
        try
        {
            // The default value is handed to the request input and not applied here, so this
            // method itself never swaps a missing value for defaultValue.
            PropertyEndpointInput.GetOne input = PropertyEndpointInput.getOne(category, id, dbOfficeId)
                    .defaultValue(defaultValue);
            return _propertyController.retrieveProperty(getApiConnectionInfo(dataAccessKey), input).getValue();
        }
        catch (IOException ex)
        {
            throw wrapIOException(ex);
        }
    }

    @Override
    public String getProperty(DataAccessKey dataAccessKey, String[] comment, String category, String id, String defaultValue, String dbOfficeId) throws DbIoException
    {
        try
        {
            PropertyEndpointInput.GetOne input = PropertyEndpointInput.getOne(category, id, dbOfficeId)
                    .defaultValue(defaultValue);
            Property property = _propertyController.retrieveProperty(getApiConnectionInfo(dataAccessKey), input);
            // comment works as an out-parameter: only element 0 is written, and a null or empty
            // array skips it, so callers that don't want the comment can pass null.
            if( comment != null && comment.length > 0)
            {
                comment[0] = property.getComment();
            }
            return property.getValue();
        }
        catch (IOException ex)
        {
            throw wrapIOException(ex);
        }
    }

    @Override
    public List<Map<String, String>> getProperties(DataAccessKey dataAccessKey, String category, String idMask) throws DbIoException
    {
        // Uses the same "*" office mask that the four-argument overload substitutes for a null
        // mask.
        return getProperties(dataAccessKey, category, idMask, "*");
    }

    @Override
    public List<Map<String, String>> getProperties(DataAccessKey dataAccessKey, String category, String idMask, String dbOfficeIdMask) throws DbIoException
    {
        try
        {
            if (dbOfficeIdMask == null)
            {
                dbOfficeIdMask = "*";
            }
            // category is sent as a category mask, so it can match more than one category, just as
            // idMask can match more than one property.
            PropertyEndpointInput.GetAll input = PropertyEndpointInput.getAll()
                    .propertyIdMask(idMask)
                    .categoryIdMask(category)
                    .officeIdMask(dbOfficeIdMask);
            List<Property> properties = _propertyController.retrieveProperties(getApiConnectionInfo(dataAccessKey), input);
            // Each Property is flattened into its own HashMap with the keys officeId, category,
            // id, value and comment, where id comes from getName. A null field stays as a null
            // entry, and the list keeps the controller's order.
            return properties.stream()
                    .map(p -> {
                        Map<String, String> retval = new HashMap<>();
                        retval.put("officeId", p.getOfficeId());
                        retval.put("category", p.getCategory());
                        retval.put("id", p.getName());
                        retval.put("value", p.getValue());
                        retval.put("comment", p.getComment());
                        return retval;
                    }).collect(Collectors.toList());
        }
        catch (IOException ex)
        {
            throw wrapIOException(ex);
        }
    }

    @Override
    public void setProperty(DataAccessKey dataAccessKey, String category, String id, String value, String dbOfficeId) throws DbIoException
    {
        // The comment is sent as null on the Property built by the six-argument overload.
        setProperty(dataAccessKey, category, id, value, null, dbOfficeId);
    }

    @Override
    public void setProperty(DataAccessKey dataAccessKey, String category, String id, String value, String comment, String dbOfficeId) throws DbIoException
    {
        try
        {
            // The property id is stored as the model's name, which is the same field that
            // getProperties reads back under the "id" key.
            Property property = new Property()
                    .category(category)
                    .officeId(dbOfficeId)
                    .name(id)
                    .comment(comment)
                    .value(value);
            // A Post input is used for every store, whether or not the property already exists on
            // the server.
            PropertyEndpointInput.Post input = PropertyEndpointInput.post(property);
            _propertyController.storeProperty(getApiConnectionInfo(dataAccessKey), input);
        }
        catch (IOException ex)
        {
            throw wrapIOException(ex);
        }
    }

    @Override
    public void deleteProperty(DataAccessKey dataAccessKey, String category, String id, String dbOfficeId) throws DbIoException
    {
        try
        {
            // The category, id and office identify exactly one property here; unlike
            // getProperties, no masks are involved.
            PropertyEndpointInput.Delete input = PropertyEndpointInput.delete(category, id, dbOfficeId);
            _propertyController.deleteProperty(getApiConnectionInfo(dataAccessKey), input);
        }
        catch (IOException ex)
        {
            throw wrapIOException(ex);
        }
    }
}
