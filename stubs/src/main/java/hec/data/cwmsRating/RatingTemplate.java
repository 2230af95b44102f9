/* Stand-in for the data model: only the members the plug-in calls. */
package hec.data.cwmsRating;

import hec.data.RatingException;
import hec.data.cwmsRating.RatingConst.RatingMethod;
import hec.data.cwmsRating.io.RatingTemplateContainer;

/** A template: "indParam1,indParam2;depParam.version" with a lookup method set per independent parameter. */
public class RatingTemplate {
  private final RatingTemplateContainer _data;
  private final RatingMethod[] _inRangeMethods;
  private final RatingMethod[] _outRangeLowMethods;
  private final RatingMethod[] _outRangeHighMethods;

  public RatingTemplate(RatingTemplateContainer data) throws RatingException {
    int count = data.indParams == null ? 0 : data.indParams.length;
    if (count == 0 || data.templateId == null
        || !data.templateId.startsWith(String.join(",", data.indParams) + ";" + data.depParam + ".")
        || !data.templateId.startsWith(data.parametersId + ".")) {
      throw new RatingException("Template id does not match its parameters: " + data.templateId);
    }
    _inRangeMethods = RatingMethod.all(data.inRangeMethods);
    _outRangeLowMethods = RatingMethod.all(data.outRangeLowMethods);
    _outRangeHighMethods = RatingMethod.all(data.outRangeHighMethods);
    if (_inRangeMethods.length != count || _outRangeLowMethods.length != count || _outRangeHighMethods.length != count) {
      throw new RatingException("Template " + data.templateId + " needs one method of each kind per parameter");
    }
    _data = data;
  }

  public String getTemplateId() {
    return _data.templateId;
  }

  public String getOfficeId() {
    return _data.officeId;
  }

  public RatingMethod[] getInRangeMethods() {
    return _inRangeMethods.clone();
  }

  public RatingMethod[] getOutRangeLowMethods() {
    return _outRangeLowMethods.clone();
  }

  public RatingMethod[] getOutRangeHighMethods() {
    return _outRangeHighMethods.clone();
  }

  public RatingTemplateContainer getData() {
    return _data;
  }
}
