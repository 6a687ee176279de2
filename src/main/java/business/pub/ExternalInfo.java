package business.pub;

/**
 * Where a caller's account information comes from.
 */
public interface ExternalInfo {
    /**
     * FJExternalInfo never returns null; an unknown number gives only accountNbr set.
     */
    AccountInfo getAccountInfo(String accountNbr);
}
