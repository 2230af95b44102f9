/*
 * Reads, writes and deletes characteristic types by storing each one as a group of office-scoped
 * properties, using a properties DAO that each instance owns. Retrieval fetches property rows as
 * string maps and groups them by office and category, building one characteristic type per group.
 * Store and delete flatten each type into its property list and make one property call per entry,
 * in order, on the calling thread. The single-item store passes a one-element list to the list
 * form.
 */
package wcds.dbi.cwms.data.api;

import hec.data.ICwmsProperty;
import hec.data.JDomDataObjectException;
import hec.data.characteristic.ICharacteristicType;
import hec.data.characteristic.ICharacteristicTypeRef;
import hec.data.characteristic.JDomCharacteristicType;
import hec.data.characteristic.JDomCharacteristicTypeRef;
import hec.db.DbIoException;
import hec.db.cwms.CwmsCharacteristicDao;
import hec.db.cwms.DataAccessKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rma.services.annotations.ServiceProvider;

@ServiceProvider(service = CwmsCharacteristicDao.class, path = "db-cda")
public class CwmsCharacteristicCdaDao extends CwmsDaoImpl implements CwmsCharacteristicDao {
    private final CwmsPropertiesCdaDao _propertiesDao = new CwmsPropertiesCdaDao();

    @Override
    public List<ICharacteristicType> retrieveCharacteristicTypeList(DataAccessKey dataAccessKey, String officeId,
            String usageId) throws DbIoException {
        // The ".*" suffix makes the mask match every category under the usage's definition
        // category. The null id mask places no filter on property ids, and officeId filters by
        // office.
        String categoryMask = JDomCharacteristicTypeRef.getDefinitionPropertyCategory(usageId) + ".*";
        String idMask = null;
        List<Map<String, String>> properties =
                _propertiesDao.getProperties(dataAccessKey, categoryMask, idMask, officeId);
        List<ICharacteristicType> retval = new ArrayList<>();
        Map<String, List<Map<String, String>>> uniqueMap = new HashMap<>();

        // Group properties by office ID and category
        for (Map<String, String> map : properties) {
            String dbOfficeId = map.get("officeId");
            String category = map.get("category");
            // The group key joins office and category with a dot. For example, office "A" and
            // category "cat.sub" give the key "A.cat.sub".
            String key = dbOfficeId + "." + category;
            List<Map<String, String>> list = uniqueMap.computeIfAbsent(key, k -> new ArrayList<>());
            list.add(map);
        }

        /*
         * go through each grouped list turn into characteristic type and hand back.
         */
        Set<Map.Entry<String, List<Map<String, String>>>> entrySet = uniqueMap.entrySet();
        // The groups come out in HashMap order, so the order of the returned types is not tied to
        // the order of the property rows.
        for (Map.Entry<String, List<Map<String, String>>> entry : entrySet) {
            String key = entry.getKey(); // officeId.category
            // split into characteristic type key pieces
            String[] split = key.split("\\.", 2);
            List<Map<String, String>> value = entry.getValue();
            // unflatten map into characteristic type
            JDomCharacteristicType characteristicType = new JDomCharacteristicType();
            characteristicType.setPropertyList(split[0], split[1], value);
            retval.add(characteristicType);
        }

        return retval;
    }

    @Override
    public void storeCharacteristicTypeList(DataAccessKey dataAccessKey,
            List<ICharacteristicType> characteristicList) throws DbIoException {

        try {
            for (ICharacteristicType characteristic : characteristicList) {
                JDomCharacteristicType entity;
                // Any other implementation is copied into a JDomCharacteristicType so its
                // flattened property list can be read.
                if (characteristic instanceof JDomCharacteristicType)
                    entity = (JDomCharacteristicType) characteristic;
                else
                    entity = new JDomCharacteristicType(characteristic);

                List<ICwmsProperty> propertyList = entity.getPropertyList();
                for (ICwmsProperty cwmsProperty : propertyList) {
                    String category = cwmsProperty.getPropertyCategory();
                    String id = cwmsProperty.getPropertyId();
                    String value = cwmsProperty.getPropertyValue();
                    String comment = cwmsProperty.getPropertyComment();
                    String officeId = cwmsProperty.getOfficeId();
                    // Each property is a separate call. If one fails, the loop stops, and
                    // properties sent before the failure are not undone here.
                    _propertiesDao.setProperty(dataAccessKey, category, id, value, comment, officeId);
                }
            }
        } catch (JDomDataObjectException e) {
            // Failures from converting a type or reading its properties leave the method as the
            // DAO's checked DbIoException.
            throw new DbIoException(e);
        }
    }

    @Override
    public void deleteCharacteristicType(DataAccessKey dataAccessKey, ICharacteristicType characteristicType)
            throws DbIoException {
        try {
            JDomCharacteristicType entity;
            if (characteristicType instanceof JDomCharacteristicType)
                entity = (JDomCharacteristicType) characteristicType;
            else
                entity = new JDomCharacteristicType(characteristicType);

            List<ICwmsProperty> propertyList = entity.getPropertyList();
            for (ICwmsProperty cwmsProperty : propertyList) {
                String category = cwmsProperty.getPropertyCategory();
                String id = cwmsProperty.getPropertyId();
                String officeId = cwmsProperty.getOfficeId();
                // Only category, id and office are needed to identify a property for deletion; the
                // value and comment are ignored.
                _propertiesDao.deleteProperty(dataAccessKey, category, id, officeId);
            }
        } catch (JDomDataObjectException ex) {
            throw new DbIoException(ex);
        }
    }

    @Override
    public void storeCharacteristicType(DataAccessKey dataAccessKey, ICharacteristicType characteristic)
            throws DbIoException {
        storeCharacteristicTypeList(dataAccessKey, Collections.singletonList(characteristic));
    }

    @Override
    public ICharacteristicType retrieveCharacteristicType(DataAccessKey dataAccessKey,
            ICharacteristicTypeRef characteristicTypeRef) throws DbIoException {
        String categoryMask = characteristicTypeRef.getPropertyCategory();
        // The "*" id mask fetches every id in the referenced category and office. Because the
        // category carries no ".*" suffix, it is matched as given, and all rows go into a single
        // type.
        String idMask = "*";
        String officeIdMask = characteristicTypeRef.getOfficeId();
        List<Map<String, String>> properties;
        properties = _propertiesDao.getProperties(dataAccessKey, categoryMask, idMask, officeIdMask);
        JDomCharacteristicType retVal = new JDomCharacteristicType();
        // The office and category come from the reference rather than from the returned rows.
        retVal.setPropertyList(officeIdMask, categoryMask, properties);
        return retVal;
    }
}
