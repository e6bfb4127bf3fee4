/*
 * Holder for a list of Contract kept in a field named data.
 */
package com.app.changjiangchuan.contract;

import java.util.List;

public class ContractListResponse {

    private List<Contract> data;


}
