package it.sysaria.di.alcn;

import it.sysaria.di.dl.kb.KB;

/**
 * A rewrite step for concepts. Each check and transform comes in a form without a KB and one that
 * consults it. apply assumes isApplicable returned true.
 */
public interface NormalizationRule{
	/** 
	 * Often while normalizing a Concept with stupidly nested structure with similar/shared keys
	 * everything gets swifty only by avoiding any <code>KB</code> accesses
	 */
	public boolean isApplicable(Concept toNormalize);

	/** It tells whether this rule is applicable to that Concept
	 */
	public boolean isApplicable(Concept toNormalize, KB aKB);
	
	/** It performs the transformation.
	 * The transformed Concept is returned
	 */
	public Concept apply(Concept toNormalize);

	/** Often while normalizing a Concept with stupidly nested structure with similar/shared keys
	 * everything gets swifty only by avoiding any <code>KB</code> accesses
	 * <br/>
	 * It performs the transformation.
	 * The transformed Concept is returned
	 */
	public Concept apply(Concept toNormalize, KB aKB);
}
