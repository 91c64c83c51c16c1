/*
 * List query that also carries story definition parameters, built from an existing list query
 * handed to the parent constructor.
 */
package com.bridato.syncdrive.android.model.gui.description.dto.query;

import com.bridato.syncdrive.android.model.datalayer.api.stories.StoryDefinitionParameters;

public class StoryQueryDto extends ListQueryDto {

    private static final long serialVersionUID = 1L;

    private StoryDefinitionParameters mStoryDefinitionParameters;

    public StoryQueryDto(ListQueryDto listQueryDto) {
        super(listQueryDto);
    }

    /**
     * Null until the setter is called, since the constructor does not populate it.
     */
    public StoryDefinitionParameters getStoryeDefinitionParameters() {
        return mStoryDefinitionParameters;
    }

    public void setStoryDefinitionParameters(StoryDefinitionParameters storyDefinitionParameters) {
        this.mStoryDefinitionParameters = storyDefinitionParameters;
    }

}
