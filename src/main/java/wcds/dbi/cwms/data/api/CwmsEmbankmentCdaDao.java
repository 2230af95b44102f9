/*
 * Exposes embankments, and their structure-type and protection-type lookup lists, over the CWMS
 * Data API through an embankment controller and a lookup-type controller. Each single operation
 * builds an endpoint input, resolves connection info from the DataAccessKey, calls the controller,
 * and converts any IOException through wrapIOException. Two private map overloads translate
 * between the client Embankment model and IEmbankment, delegating nested fields to LookupTypeUtil
 * and CdaLocationDaoUtil. List setters and removers start one runAsync task per item on the
 * inherited pool and block in join. Items are therefore sent concurrently in no set order, and
 * failures come back merged into one exception.
 */
package wcds.dbi.cwms.data.api;

import hec.data.embankment.IEmbankment;
import hec.data.embankment.JDomEmbankmentImpl;
import hec.data.location.LocationTemplate;
import hec.data.lookup.ILookupType;
import hec.db.DbIoException;
import hec.db.DeleteAction;
import hec.db.cwms.CwmsEmbankmentDao;
import hec.db.cwms.DataAccessKey;
import hec.db.util.EmbankmentLookups;
import hec.db.util.LookupCategoryPrefix;

import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.controllers.EmbankmentController;
import mil.army.usace.hec.cwms.data.api.client.controllers.EmbankmentEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.controllers.LookupTypeController;
import mil.army.usace.hec.cwms.data.api.client.controllers.LookupTypeEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.model.CwmsId;
import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;
import mil.army.usace.hec.cwms.data.api.client.model.Embankment;

import rma.services.annotations.ServiceProvider;

@ServiceProvider(service = CwmsEmbankmentDao.class, path = "db-cda")
public final class CwmsEmbankmentCdaDao extends CwmsDaoImpl implements CwmsEmbankmentDao {
    private final EmbankmentController _controller = new EmbankmentController();
    private final LookupTypeController _lookupTypeController = new LookupTypeController();

    @Override
    public List<IEmbankment> retrieveEmbankmentList(DataAccessKey dataAccessKey,
            LocationTemplate projectLocationRef) throws DbIoException {
        try {
            EmbankmentEndpointInput.GetAll input = EmbankmentEndpointInput
                    .getAll(projectLocationRef.getLocationId(), projectLocationRef.getOfficeId());
            // getApiConnectionInfo sits inside the try, but its DbIoException is not an
            // IOException, so it passes through unchanged.
            return _controller.retrieveEmbankments(getApiConnectionInfo(dataAccessKey), input).stream()
                    .map(this::map)
                    .collect(Collectors.toList());
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    private IEmbankment map(Embankment embankment) {
        JDomEmbankmentImpl retval = new JDomEmbankmentImpl();
        retval.setLengthUnits(embankment.getLengthUnits());
        retval.setDownstreamProtType(LookupTypeUtil.map(embankment.getDownstreamProtectionType()));
        // Nullable numeric fields are copied only when present, so the setters are never called
        // with null.
        Optional.ofNullable(embankment.getDownstreamSideSlope()).ifPresent(retval::setDownstreamSideslope);
        // The project id is read without a null check, so every embankment returned by the server
        // is expected to carry one.
        retval.setParentLocationRef(new LocationTemplate(embankment.getProjectId().getOfficeId(),
                embankment.getProjectId().getName()));
        retval.setLocation(CdaLocationDaoUtil.wrapLocation(embankment.getLocation()));
        Optional.ofNullable(embankment.getMaxHeight()).ifPresent(retval::setHeightMax);
        Optional.ofNullable(embankment.getStructureLength()).ifPresent(retval::setStructureLength);
        Optional.ofNullable(embankment.getTopWidth()).ifPresent(retval::setTopWidth);
        retval.setStructureType(LookupTypeUtil.map(embankment.getStructureType()));
        Optional.ofNullable(embankment.getUpstreamSideSlope()).ifPresent(retval::setUpstreamSideslope);
        retval.setUpstreamProtType(LookupTypeUtil.map(embankment.getUpstreamProtectionType()));
        return retval;
    }

    /**
     * Unlike the reverse mapping, numeric fields go into the builder without null checks. The
     * parent location reference must be non-null because it is dereferenced twice.
     */
    private Embankment map(IEmbankment embankment) {
        return new Embankment()
                .lengthUnits(embankment.getLengthUnits())
                .projectId(new CwmsId().name(embankment.getParentLocationRef().getLocationId())
                        .officeId(embankment.getParentLocationRef().getOfficeId()))
                .downstreamSideSlope(embankment.getDownstreamSideslope())
                .location(CdaLocationDaoUtil.wrapLocation(embankment.getLocation()))
                .maxHeight(embankment.getHeightMax())
                .structureLength(embankment.getStructureLength())
                .topWidth(embankment.getTopWidth())
                .structureType(LookupTypeUtil.map(embankment.getStructureType()))
                .upstreamSideSlope(embankment.getUpstreamSideslope())
                .upstreamProtectionType(LookupTypeUtil.map(embankment.getUpstreamProtType()))
                .downstreamProtectionType(LookupTypeUtil.map(embankment.getDownstreamProtType()));
    }

    @Override
    public void storeEmbankmentList(DataAccessKey dataAccessKey, List<IEmbankment> modifiedEmbankmentList)
            throws DbIoException {
        // Each embankment is stored in its own pooled task. join waits for all of them and throws
        // one merged DbIoException if any fail; an empty list returns at once.
        join(modifiedEmbankmentList.stream()
                .map(e -> runAsync(() -> storeEmbankment(dataAccessKey, e)))
                .collect(Collectors.toList()));
    }

    @Override
    public void storeEmbankment(DataAccessKey dataAccessKey, IEmbankment embankment) throws DbIoException {
        try {
            // failIfExists(false) asks the server not to reject an embankment that already exists,
            // so the same call serves for new and existing embankments.
            EmbankmentEndpointInput.Post input = EmbankmentEndpointInput.post(map(embankment)).failIfExists(false);
            _controller.storeEmbankment(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    @Override
    public void renameEmbankment(DataAccessKey dataAccessKey, String officeId, String oldEmbankmentId,
            String newEmbankmentId) throws DbIoException {
        try {
            // Only the identifier changes: the old and new ids plus the office are sent, with no
            // embankment body.
            EmbankmentEndpointInput.Patch input = EmbankmentEndpointInput.patch(oldEmbankmentId, newEmbankmentId,
                    officeId);
            _controller.renameEmbankment(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    @Override
    public void deleteEmbankment(DataAccessKey dataAccessKey, LocationTemplate embankmentLocationRef,
            DeleteAction deleteAction) throws DbIoException {
        try {
            // The DAO-level DeleteAction is translated to the client's DeleteMethod before the
            // request is built.
            DeleteMethod delete = DeleteMethodUtil.map(deleteAction);
            EmbankmentEndpointInput.Delete input = EmbankmentEndpointInput
                    .delete(embankmentLocationRef.getLocationId(), embankmentLocationRef.getOfficeId())
                    .deleteMethod(delete);
            _controller.deleteEmbankment(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    @Override
    public List<ILookupType> retrieveStructureTypeList(DataAccessKey dataAccessKey, String officeId)
            throws DbIoException {
        try {
            // Category and prefix come from the enum constant. setStructureTypeList and
            // removeStructureTypeList use the same pair, so stored entries are found again here.
            String lookupCategory = EmbankmentLookups.EMBANKMENT_STRUCTURE_TYPE.getLookupCategory();
            String lookupPrefix = EmbankmentLookups.EMBANKMENT_STRUCTURE_TYPE.getLookupPrefix();
            LookupTypeEndpointInput.GetAll input = LookupTypeEndpointInput.getAll(officeId, lookupCategory,
                    lookupPrefix);
            return _lookupTypeController.retrieveLookupTypes(getApiConnectionInfo(dataAccessKey), input).stream()
                    .map(LookupTypeUtil::map)
                    .collect(Collectors.toList());
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    @Override
    public void setStructureTypeList(DataAccessKey dataAccessKey, List<ILookupType> lookups) throws DbIoException {
        // Each lookup is stored in its own pooled task, and join reports the failures together.
        join(lookups.stream()
                .map(l -> runAsync(
                        () -> storeLookup(dataAccessKey, EmbankmentLookups.EMBANKMENT_STRUCTURE_TYPE, l)))
                .collect(Collectors.toList()));
    }

    /**
     * Shared by all four list setters and removers. The prefix argument selects which lookup list
     * a value is written to.
     */
    private void storeLookup(DataAccessKey dataAccessKey, LookupCategoryPrefix prefix, ILookupType lookupType)
            throws DbIoException {
        try {
            String lookupCategory = prefix.getLookupCategory();
            String lookupPrefix = prefix.getLookupPrefix();
            LookupTypeEndpointInput.Post input = LookupTypeEndpointInput.post(lookupCategory, lookupPrefix,
                    LookupTypeUtil.map(lookupType));
            _lookupTypeController.storeLookupType(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    private void deleteLookup(DataAccessKey dataAccessKey, LookupCategoryPrefix prefix, ILookupType lookupType)
            throws DbIoException {
        try {
            String lookupCategory = prefix.getLookupCategory();
            String lookupPrefix = prefix.getLookupPrefix();
            // A lookup is identified by its own office and display value, so a single list may
            // remove entries belonging to different offices.
            LookupTypeEndpointInput.Delete input = LookupTypeEndpointInput.delete(lookupType.getOfficeId(),
                    lookupCategory, lookupPrefix, lookupType.getDisplayValue());
            _lookupTypeController.deleteLookupType(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    @Override
    public List<ILookupType> retrieveProtectionTypeList(DataAccessKey dataAccessKey, String officeId)
            throws DbIoException {
        try {
            // Same flow as retrieveStructureTypeList, using the protection-type category and
            // prefix.
            String lookupCategory = EmbankmentLookups.EMBANKMENT_PROTECTION_TYPE.getLookupCategory();
            String lookupPrefix = EmbankmentLookups.EMBANKMENT_PROTECTION_TYPE.getLookupPrefix();
            LookupTypeEndpointInput.GetAll input = LookupTypeEndpointInput.getAll(officeId, lookupCategory,
                    lookupPrefix);
            return _lookupTypeController.retrieveLookupTypes(getApiConnectionInfo(dataAccessKey), input).stream()
                    .map(LookupTypeUtil::map)
                    .collect(Collectors.toList());
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    @Override
    public void setProtectionTypeList(DataAccessKey dataAccessKey, List<ILookupType> lookups) throws DbIoException {
        // Each protection-type lookup is stored in its own task; join waits for all before
        // returning.
        join(lookups.stream()
                .map(l -> runAsync(
                        () -> storeLookup(dataAccessKey, EmbankmentLookups.EMBANKMENT_PROTECTION_TYPE, l)))
                .collect(Collectors.toList()));
    }

    @Override
    public void removeProtectionTypeList(DataAccessKey dataAccessKey, List<ILookupType> lookups) throws DbIoException {
        // Deletions run concurrently, one task per lookup. A failure in one does not stop the
        // others, and all failures are merged by join.
        join(lookups.stream()
                .map(l -> runAsync(
                        () -> deleteLookup(dataAccessKey, EmbankmentLookups.EMBANKMENT_PROTECTION_TYPE, l)))
                .collect(Collectors.toList()));
    }

    @Override
    public void removeStructureTypeList(DataAccessKey dataAccessKey, List<ILookupType> lookups) throws DbIoException {
        // Structure-type counterpart of removeProtectionTypeList, with the same concurrent
        // deletion and merged failure reporting.
        join(lookups.stream()
                .map(l -> runAsync(
                        () -> deleteLookup(dataAccessKey, EmbankmentLookups.EMBANKMENT_STRUCTURE_TYPE, l)))
                .collect(Collectors.toList()));
    }
}
