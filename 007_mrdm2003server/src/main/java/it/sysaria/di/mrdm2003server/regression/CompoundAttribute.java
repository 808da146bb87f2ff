/*
 * Represents one SQL select-list expression: one or two attribute operands joined by an arithmetic
 * operator, optionally marked with an aggregate function. Constructors record the operands and
 * operator and mark the expression SINGLE or MULTIPLE, and setAggregationType then flags it as
 * aggregated. toSQL renders only the parenthesised expression, while operatorSQL and
 * toSQLAggregateType give the operator and function keywords, so wrapping the expression in its
 * aggregate happens in the caller. getMatCompoundAttribute rebuilds the same expression against a
 * materialized table.
 */
package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.dataaccessRegression.Attribute;
import it.sysaria.di.mrdm2003server.dataaccessRegression.MaterializedTable;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Table;

import java.io.Serializable;

public class CompoundAttribute implements iCompoundAttribute,Serializable{
	private String residualName;
	/**
	 * Operands are kept as Object so either slot can hold an Attribute, ExtendedAttribute or
	 * ResidualAttribute; secondAttribute stays null for the single-operand form.
	 */
	private Object firstAttribute;
	private Object secondAttribute;
	private int appliedOperator;
	private boolean isAggregated = false;
	private int aggregationType;
	private int typeCompoundAttribute;
	private Table parentTable;
	
	/**
	 * Each two-operand constructor stores the same three values and marks the expression MULTIPLE;
	 * the overloads differ only in their declared operand types.
	 */
	public CompoundAttribute(Attribute aFirstAttribute, Attribute aSecondAttribute,int anOperator){
		this.firstAttribute = aFirstAttribute;
		this.secondAttribute=aSecondAttribute;
		this.appliedOperator=anOperator;
		this.typeCompoundAttribute = MULTIPLE;
	}
	
	public CompoundAttribute(ExtendedAttribute aFirstAttribute, ExtendedAttribute aSecondAttribute,int anOperator){
		this.firstAttribute = aFirstAttribute;
		this.secondAttribute=aSecondAttribute;
		this.appliedOperator=anOperator;
		this.typeCompoundAttribute = MULTIPLE;
	}
	
	public CompoundAttribute(ExtendedAttribute aFirstAttribute, ResidualAttribute aSecondAttribute,int anOperator){
		this.firstAttribute = aFirstAttribute;
		this.secondAttribute=aSecondAttribute;
		this.appliedOperator=anOperator;
		this.typeCompoundAttribute = MULTIPLE;
	}
	
	public CompoundAttribute(ResidualAttribute aFirstAttribute, ResidualAttribute aSecondAttribute,int anOperator){
		this.firstAttribute = aFirstAttribute;
		this.secondAttribute=aSecondAttribute;
		this.appliedOperator=anOperator;
		this.typeCompoundAttribute = MULTIPLE;
	}
	/**
	 * Single-operand form: secondAttribute stays null, and toSQL ignores the operator for SINGLE
	 * expressions even when one other than NONE is given.
	 */
	public CompoundAttribute(Attribute aFirstAttribute,int anOperator){
		this.firstAttribute = aFirstAttribute;
		this.appliedOperator=anOperator;
		this.typeCompoundAttribute = SINGLE;
	}
		
	/**
	 * Maps each operand onto matTable, through getMatAttribute for attributes and getMatResidual
	 * otherwise, and builds a new compound with the same operator. Only the operands and operator
	 * carry over: the result is not aggregated and has no name or parent table until those are set
	 * on it.
	 */
	public CompoundAttribute getMatCompoundAttribute(MaterializedTable matTable) {
		Object matFirstAttr;
		Object matSecondAttr;
		CompoundAttribute matCompAttr;
		
		// A first operand that is not an Attribute is cast to ResidualAttribute, and a null
		// secondAttribute selects the single-operand constructor.
		if(this.firstAttribute instanceof Attribute) {
			matFirstAttr = ((Attribute)this.firstAttribute).getMatAttribute(matTable);
			if (this.secondAttribute == null) {
				matCompAttr = new CompoundAttribute((Attribute) matFirstAttr, this.appliedOperator);
			} else
			if (this.secondAttribute instanceof Attribute) {
				matSecondAttr = ((Attribute)this.secondAttribute).getMatAttribute(matTable);
				matCompAttr = new CompoundAttribute((Attribute) matFirstAttr, (Attribute) matSecondAttr, this.appliedOperator);
			}
			else {
				matSecondAttr = ((ResidualAttribute)this.secondAttribute).getMatResidual(matTable);
				matCompAttr = new CompoundAttribute((Attribute) matFirstAttr, (ResidualAttribute) matSecondAttr, this.appliedOperator);
			}
		}
		else {
			matFirstAttr = ((ResidualAttribute)this.firstAttribute).getMatResidual(matTable);
			if (this.secondAttribute == null) {
				matCompAttr = new CompoundAttribute((ResidualAttribute) matFirstAttr, this.appliedOperator);
			} else
			if (this.secondAttribute instanceof Attribute) {
				matSecondAttr = ((Attribute)this.secondAttribute).getMatAttribute(matTable);
				matCompAttr = new CompoundAttribute((ResidualAttribute) matFirstAttr, (Attribute) matSecondAttr, this.appliedOperator);
			}
			else {
				matSecondAttr = ((ResidualAttribute)this.secondAttribute).getMatResidual(matTable);
				matCompAttr = new CompoundAttribute((ResidualAttribute) matFirstAttr, (ResidualAttribute) matSecondAttr, this.appliedOperator);
			}
		}
		return matCompAttr;
	}
	
	public void setName(String aResidualName){
		this.residualName=aResidualName;
		}
	
	public String getName(){
		return this.residualName;
		}

	public Object getFirstAttribute(){
			return this.firstAttribute;	
		}
	
	public Object getSecondAttribute(){
		return this.secondAttribute;
		}

	/**
	 * Renders each operand by its most specific type, testing ExtendedAttribute and
	 * ResidualAttribute before Attribute so that their own rendering is used. An operand matching
	 * none of them, including a null second one, renders as the empty string. With operands A and
	 * B, a MULTIPLE expression using TIMES gives "(A*B)" and a SINGLE one gives "(A)".
	 */
	public String toSQL(){
		String compoundAttributeString = new String();
		String firstAttributeString = new String();
		String secondAttributeString = new String();
		
		if(this.firstAttribute instanceof ExtendedAttribute )
			firstAttributeString = ((ExtendedAttribute)this.firstAttribute).toSQL();
		else if(this.firstAttribute instanceof ResidualAttribute )
			firstAttributeString = ((ResidualAttribute)this.firstAttribute).toSQL();
		else if ( firstAttribute instanceof Attribute)
			firstAttributeString = ((Attribute)this.firstAttribute).toSQL();
		
		
		
		// A second operand of type ExtendedAttribute is rendered with toSQLResidual rather than
		// toSQL.
		if(this.secondAttribute instanceof ExtendedAttribute )
			secondAttributeString = ((ExtendedAttribute)this.secondAttribute).toSQLResidual();
		else if(this.secondAttribute instanceof ResidualAttribute )
			secondAttributeString = ((ResidualAttribute)this.secondAttribute).toSQL();
		else if ( secondAttribute instanceof Attribute)
			secondAttributeString = ((Attribute)this.secondAttribute).toSQL();
	
		// single-attribute compound: no operator applied
		if (this.typeCompoundAttribute == SINGLE)
			compoundAttributeString = firstAttributeString;
		else
			compoundAttributeString = firstAttributeString + this.operatorSQL() + secondAttributeString;
		
		return "(" + compoundAttributeString + ")" ;
	
	}

	/**
	 * An operator code outside the listed cases yields the empty string, the same as NONE.
	 */
	public String operatorSQL(){
    String operatorString = new String();

    switch (this.appliedOperator) {
        case PLUS:
            operatorString = "+";
            break;
        case MINUS:
            operatorString = "-";
            break;
        case DIV:
            operatorString = "/";
            break;
        case TIMES:
            operatorString = "*";
            break;
		case NONE:
			operatorString = "";
			break;
           
    }
    return operatorString;
    }	

	/**
	 * Setting any type, even 0, marks the expression aggregated, and no shown method clears the
	 * flag.
	 */
	public void setAggregationType(int anAggregationType){
			this.aggregationType = anAggregationType;
			this.isAggregated = true;
		}
	
	public boolean isAggregated(){
		return this.isAggregated;
		}
	
	/**
	 * DISTINCT_COUNT also renders as COUNT, so it differs from COUNT only through
	 * getAggregationType. Unknown codes give the empty string.
	 */
	public String toSQLAggregateType(){
		
			String aggregateTypeString = new String();

      switch (this.aggregationType) {
          case AVG:
              aggregateTypeString = "AVG";
              break;
          case COUNT:
              aggregateTypeString = "COUNT";
              break;
          case MIN:
              aggregateTypeString = "MIN";
              break;
          case MAX:
              aggregateTypeString = "MAX";
              break;
          case SUM:
              aggregateTypeString = "SUM";
              break;
      		case DISTINCT_COUNT:
      			aggregateTypeString = "COUNT";
      			break;
      			
          
      }
      
      return aggregateTypeString;
		}
	
	public int getAggregationType(){
		return this.aggregationType;
	}
	
	public int getTypeCompoundAttribute(){
		return this.typeCompoundAttribute;
	}
	
	/**
	 * Null until setParentTable is called, since no constructor sets it.
	 */
	public Table getParentTable(){

		return this.parentTable;

	}

	public void setParentTable(Table aTable){
		this.parentTable = aTable;
	}
	
	
	public int getAppliedOperator(){
		return this.appliedOperator;
	}
}
