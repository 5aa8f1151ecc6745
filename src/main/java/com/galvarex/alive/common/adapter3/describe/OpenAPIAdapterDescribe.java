package com.galvarex.alive.common.adapter3.describe;

import com.galvarex.alive.common.util.CommonConstants;

import java.util.ArrayList;
import java.util.List;

public class OpenAPIAdapterDescribe
{
    private static final long serialVersionUID = 6403552658096799123L;
    
    public static final String KEY = "OPEN_API";
    /**
     * Pads the number to at least three digits: 7 gives "OpenAPIResourceKind-007" and 1234 gives
     * "OpenAPIResourceKind-1234".
     */
    public static final String RESOURCE_KIND_KEY_FORMAT = "OpenAPIResourceKind-%03d";
    
 // Default language code
    @Deprecated
    public static final String ENGLISH_LANG_CODE = "en";
    
 // Default namekey section for the name and descriptions map
    private static final Integer NAME_KEY = 1;
    
    // Default name
    private static final String NAME_SHORT_DESC = "Open Data Importer";
    
    // Default description
    private static final String NAME_LONG_DESC = "Allows data to be pushed into Alive using RMI.";
    
// Map of name and descriptions
    private static final List<MultiLanguageDescriptionsDescribe> NAMES_MAP = new ArrayList<MultiLanguageDescriptionsDescribe>();
    /**
     * Static initializers run in textual order, so this block fills NAMES_MAP before INSTANCE
     * below is built. It must stay above INSTANCE.
     */
    static
        {
        // Create the default English entry in the map with translations for ID "1"		
        List<NameDescribe> nameDescribes = new ArrayList<NameDescribe>();
        nameDescribes.add(new NameDescribe(NAME_SHORT_DESC, NAME_LONG_DESC, NAME_KEY));
        MultiLanguageDescriptionsDescribe enDescribe = new MultiLanguageDescriptionsDescribe(ENGLISH_LANG_CODE, nameDescribes);
        NAMES_MAP.add(enDescribe);		
        }
    
    /**
     * Uses the same NAME_KEY as the English entry, so both refer to the same name.
     */
    public static final AdapterDescribe INSTANCE = new AdapterDescribe(
	    KEY,	
	    NAME_KEY,
	    NAMES_MAP,
        Integer.valueOf(CommonConstants.ADAPTER_KIND_TYPE_OPENAPI)
	    );
    
    /**
     * Prevents instantiation of this class
     */
    private OpenAPIAdapterDescribe()
    {
    	
    }

}
