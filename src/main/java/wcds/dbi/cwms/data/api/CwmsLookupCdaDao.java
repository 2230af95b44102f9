/*
 * Lists, stores and deletes lookup types of one category and prefix through the CWMS Data API
 * client, registered as the CwmsLookupCdaDao provider under "db-cda". The category and prefix
 * always come from the LookupCategoryPrefix argument, and values are converted by LookupTypeUtil
 * in both directions. Listing is one synchronous request. Storing and deleting hand one task per
 * item to the inherited supplyAsync or runAsync helpers, collect the futures, and pass them to
 * join.
 */
package wcds.dbi.cwms.data.api;

import hec.data.lookup.ILookupType;
import hec.db.DbIoException;
import hec.db.cwms.CwmsLookupDao;
import hec.db.cwms.DataAccessKey;
import hec.db.util.LookupCategoryPrefix;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.controllers.LookupTypeController;
import mil.army.usace.hec.cwms.data.api.client.controllers.LookupTypeEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.model.LookupType;

import rma.services.annotations.ServiceProvider;

@ServiceProvider(service = CwmsLookupDao.class, path = "db-cda")
public final class CwmsLookupCdaDao extends CwmsDaoImpl implements CwmsLookupDao {
    /**
     * One controller serves every call; connection details come from each call's access key.
     */
    private final LookupTypeController _lookupTypeController = new LookupTypeController();

    @Override
    public List<ILookupType> retrieveList(DataAccessKey dataAccessKey, LookupCategoryPrefix lookupCategoryPrefix, String officeId) throws DbIoException {
        try {
            LookupTypeEndpointInput.GetAll input = LookupTypeEndpointInput.getAll(officeId, lookupCategoryPrefix.getLookupCategory(), lookupCategoryPrefix.getLookupPrefix());

            return _lookupTypeController.retrieveLookupTypes(getApiConnectionInfo(dataAccessKey), input)
                                        .stream()
                                        .map(LookupTypeUtil::map)
                                        .collect(Collectors.toList());
        } catch (IOException ex) {
            // Nothing is logged here; the exception is turned into the thrown one by the inherited
            // wrapIOException helper.
            throw wrapIOException(ex);
        }

    }

    @Override
    public void storeList(DataAccessKey dataAccessKey, LookupCategoryPrefix lookupCategoryPrefix, List<ILookupType> lookupsToStore) throws DbIoException {
        List<CompletableFuture<Timestamp>> futures = new ArrayList<>();
        for (ILookupType iLookupType : lookupsToStore) {
            // Each item's mapping and post run inside its own task, and the lambda returns null
            // because a value is required but never read.
            futures.add(supplyAsync(() -> {
                LookupType lookupType = LookupTypeUtil.map(iLookupType);
                LookupTypeEndpointInput.Post input = LookupTypeEndpointInput.post(lookupCategoryPrefix.getLookupCategory(),
                                                          lookupCategoryPrefix.getLookupPrefix(),
                                                          lookupType);
                _lookupTypeController.storeLookupType(getApiConnectionInfo(dataAccessKey), input);
                return null;
            }));
        }

        // join is reached only after a task exists for every item; with an empty list no request
        // is made.
        join(futures);
    }

    @Override
    public void deleteList(DataAccessKey dataAccessKey, LookupCategoryPrefix lookupCategoryPrefix, List<ILookupType> lookupTypesToDelete) throws DbIoException {
        List<CompletableFuture<Void>> futures = new ArrayList<>();
        for (ILookupType lookupType : lookupTypesToDelete) {
            futures.add(runAsync(() -> {
                // Each delete is keyed by that item's own office id and display value, plus the
                // category and prefix shared by the whole call.
                LookupTypeEndpointInput.Delete input = LookupTypeEndpointInput.delete(lookupType.getOfficeId(),
                                                              lookupCategoryPrefix.getLookupCategory(),
                                                              lookupCategoryPrefix.getLookupPrefix(),
                                                              lookupType.getDisplayValue());
                _lookupTypeController.deleteLookupType(getApiConnectionInfo(dataAccessKey), input);
            }));
        }

        // Waits on the delete futures in the same way storeList waits on its store futures.
        join(futures);
    }
}
