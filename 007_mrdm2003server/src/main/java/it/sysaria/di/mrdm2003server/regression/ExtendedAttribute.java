/*
 * Renders an attribute, or a ResidualAttribute it wraps, as an SQL expression that combines
 * constants with that attribute through an operator. The constructors set the operator code and
 * the alfa and beta constants, narrowing both to float. toSQL and toSQLResidual pick the
 * expression's shape from which constants are zero. They use residualAttribute's SQL in place of
 * the base attribute name whenever it is set.
 */
package it.sysaria.di.mrdm2003server.regression;

import it.sysaria.di.mrdm2003server.dataaccessRegression.Attribute;
import it.sysaria.di.mrdm2003server.dataaccessRegression.Table;

import java.io.Serializable;

public class ExtendedAttribute extends Attribute implements iExtendedAttribute, Serializable {

    /**
     * Zero means absent in toSQL; a double too small for float narrows to 0 and is treated as
     * absent too.
     */
    private float alfaConstant = 0;
    private float betaConstant = 0;
    private int appliedOperator;
    private ResidualAttribute residualAttribute;

    public ExtendedAttribute(String anAttributeName, short aAttributeType, Table aParentTable, int anOperator, double aCostantAttribute) {
        super(anAttributeName, aAttributeType, aParentTable);
        appliedOperator = anOperator;
        betaConstant = (float) aCostantAttribute;
    }

    public ExtendedAttribute(String anAttributeName, short anAttributeType, Table aParentTable, int anOperator, double anAlfaValue, double aBetaValue) {
        super(anAttributeName, anAttributeType, aParentTable);
        appliedOperator = anOperator;
        alfaConstant = (float) anAlfaValue;
        betaConstant = (float) aBetaValue;
    }

    /**
     * The base Attribute gets an empty name, type 0 and no table, so the SQL output comes from
     * residualAttribute.
     */
    public ExtendedAttribute(ResidualAttribute attribute, int anOperator, double anAlfaValue, double aBetaValue) {
        super("", (short) 0, null);
        residualAttribute = attribute;
        appliedOperator = anOperator;
        alfaConstant = (float) anAlfaValue;
        betaConstant = (float) aBetaValue;
    }

    /**
     * Example with alfa 2, beta 0.5, operator 4 and base SQL X: the result is (2.0+0.5*X). With
     * alfa 0 it is (0.5*X), and with both constants zero it is just X. Float formatting appends .0
     * to whole numbers.
     */
    @Override
    public String toSQL() {
        String extendedAttributeSQL = new String();
        if (alfaConstant == 0) {
            if (betaConstant == 0) {
                if (residualAttribute == null) {
                    extendedAttributeSQL = getExtendedAttributeName();
                } else
                    extendedAttributeSQL = residualAttribute.toSQL();
            } else {
                if (residualAttribute == null) {
                    extendedAttributeSQL = "(" + String.valueOf(betaConstant) + operatorSQL() + getExtendedAttributeName() + ")";
                } else
                    extendedAttributeSQL = "(" + String.valueOf(betaConstant) + operatorSQL() + residualAttribute.toSQL() + ")";
            }
        } else {
            if (residualAttribute == null) {
                extendedAttributeSQL = "(" + String.valueOf(alfaConstant) + "+" + String.valueOf(betaConstant) + operatorSQL() + getExtendedAttributeName() + ")";
            } else
                extendedAttributeSQL = "(" + String.valueOf(alfaConstant) + "+" + String.valueOf(betaConstant) + operatorSQL() + residualAttribute.toSQL() + ")";
        }

        return extendedAttributeSQL;
    }

    /**
     * Always writes alfa+beta, and appends the operator and attribute only when beta is nonzero;
     * with alfa 3 and beta 0 the result is (3.0+0.0).
     */
    public String toSQLResidual() {
        String extendedAttributeSQL = new String();
        if (residualAttribute == null) {
            extendedAttributeSQL = "(" + String.valueOf(alfaConstant) + "+" + String.valueOf(betaConstant);
            if (betaConstant != 0) {
                extendedAttributeSQL += operatorSQL() + getExtendedAttributeName();
            }
            extendedAttributeSQL += ")";
        } else {
            extendedAttributeSQL = "(" + String.valueOf(alfaConstant) + "+" + String.valueOf(betaConstant);
            if (betaConstant != 0) {
                extendedAttributeSQL += operatorSQL() + residualAttribute.toSQL();
            }
            extendedAttributeSQL += ")";
        }
        return extendedAttributeSQL;
    }

    /**
     * Codes 1 to 4 map to +, -, / and *. Code 5 and any other code give an empty string, which
     * joins the constant straight onto the attribute text.
     */
    public String operatorSQL() {
        String operatorString = new String();
        switch (appliedOperator) {
            case 1:
                operatorString = "+";
                break;
            case 2:
                operatorString = "-";
                break;
            case 3:
                operatorString = "/";
                break;
            case 4:
                operatorString = "*";
                break;
            case 5:
                operatorString = "";
                break;
            default:
                break;
        }
        return operatorString;
    }

    /**
     * Calls the superclass toSQL, because this class overrides toSQL and calling that override
     * here would recurse.
     */
    public String getExtendedAttributeName() {
        return super.toSQL();
    }

}
