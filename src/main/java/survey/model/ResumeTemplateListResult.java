package survey.model;

/**
 * Survey model (ResumeTemplateListResult); its fields are declared where the survey screens read them.
 */
public class ResumeTemplateListResult {
}
