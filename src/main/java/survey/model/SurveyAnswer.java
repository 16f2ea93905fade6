package survey.model;

/**
 * Survey model (SurveyAnswer); its fields are declared where the survey screens read them.
 */
public class SurveyAnswer {
}
