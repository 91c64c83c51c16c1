package com.minonia.android.features.stories.dto;

import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.minonia.android.features.stories.model.StoryDefinitionParameters;

/**
 * Represents the query dto used to make Story calls, extending ListQueryDto
 * with Story specific parameters.
 */
public class StoryQueryDto extends ListQueryDto {

    /**
     * Query DTO that adds Story parameters to a copied ListQueryDto.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Story Definition parameters subset.
     */
    private StoryDefinitionParameters mStoryDefinitionParameters;

    /**
     * The Story parameters are not taken from dto; they stay null until
     * setStoryDefinitionParameters is called.
     */
    public StoryQueryDto(final ListQueryDto dto) {
        super(dto);
    }

    /**
     * Returns StoryDefinition's parameters.
     * @return the parameters.
     */
    public StoryDefinitionParameters getStoryeDefinitionParameters() {
        // May return null when no parameters were set.
        return mStoryDefinitionParameters;
    }

    /**
     * Sets the Story definition parameters of this DTO.
     * @param parameters the parameters.
     */
    public void setStoryDefinitionParameters(final StoryDefinitionParameters parameters) {
        mStoryDefinitionParameters = parameters;
    }
}
